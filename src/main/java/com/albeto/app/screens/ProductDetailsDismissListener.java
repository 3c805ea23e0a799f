/*
 * Click listener for the product details screen that dismisses the Dialog given at construction
 * when the view is tapped.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductDetailsDismissListener implements View.OnClickListener {
    final EC_Product_Details details;
    final Dialog dialog;

    ProductDetailsDismissListener(EC_Product_Details details, Dialog dlg) {
        this.details = details;
        dialog = dlg;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
