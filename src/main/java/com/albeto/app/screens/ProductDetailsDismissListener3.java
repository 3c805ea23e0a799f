package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog and leaves the product screen as is.
 */
class ProductDetailsDismissListener3 implements View.OnClickListener {
    final EC_Product_Details activity;
    final Dialog dialog;

    ProductDetailsDismissListener3(EC_Product_Details eC_Product_Details, Dialog dialog) {
        this.activity = eC_Product_Details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
