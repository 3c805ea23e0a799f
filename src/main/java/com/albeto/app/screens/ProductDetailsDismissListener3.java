/*
 * Closes the product details dialog on click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductDetailsDismissListener3 implements View.OnClickListener {
    final EC_Product_Details activity;
    final Dialog dialog;

    ProductDetailsDismissListener3(EC_Product_Details activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
