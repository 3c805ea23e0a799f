/*
 * Closes the invoice alert dialog when its button is pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class InvoiceDialogCancelListener implements DialogInterface.OnClickListener {
    final EC_OrderDetails_Invoice screen;

    InvoiceDialogCancelListener(EC_OrderDetails_Invoice screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // cancel also fires any cancel listener set on the dialog before dismissing it.
        dialog.cancel();
    }
}
