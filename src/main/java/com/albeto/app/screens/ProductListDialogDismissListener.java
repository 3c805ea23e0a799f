/*
 * Dismisses the dialog passed in at construction when the bound view is clicked; only the dialog
 * closes, not the product list screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductListDialogDismissListener implements View.OnClickListener {

    final EC_Product_List list;
    final Dialog dialog;

    ProductListDialogDismissListener(EC_Product_List list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
