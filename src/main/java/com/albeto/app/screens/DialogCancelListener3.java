/*
 * Dialog button handler that cancels the dialog reporting the click for any button id; the
 * ShippingDeleteClickListener owner is not called.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener3 implements DialogInterface.OnClickListener {
    final ShippingDeleteClickListener owner;

    DialogCancelListener3(ShippingDeleteClickListener listener) {
        owner = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();
    }
}
