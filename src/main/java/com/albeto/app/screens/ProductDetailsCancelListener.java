/*
 * Dialog button handler that cancels its dialog, so any cancel listener runs before the dialog is
 * dismissed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ProductDetailsCancelListener implements DialogInterface.OnClickListener {

    final EC_Product_Details owner;

    ProductDetailsCancelListener(EC_Product_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
