/*
 * Dialog button handler that cancels the dialog it belongs to, which runs any cancel listener set
 * on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ProductCancelListener implements DialogInterface.OnClickListener {

    final FO_Product owner;

    ProductCancelListener(FO_Product owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
