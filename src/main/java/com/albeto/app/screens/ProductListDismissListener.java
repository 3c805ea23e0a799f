/*
 * Closes the given dialog when its close control is clicked, leaving the vendor product list
 * screen as it was.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ProductListDismissListener implements View.OnClickListener {
    final Dialog currencyDialog;
    final EC_ProductList_Vendor vendor;

    ProductListDismissListener(EC_ProductList_Vendor vendor, Dialog dialog) {
        this.vendor = vendor;
        this.currencyDialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.currencyDialog.dismiss();
    }
}
