/*
 * Dialog button handler that only cancels the dialog it belongs to; the activity reference it
 * stores is not read here.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class AddressDialogCancelListener implements DialogInterface.OnClickListener {

    final EC_Cart_Address_Add add;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    AddressDialogCancelListener(EC_Cart_Address_Add addressActivity) {
        add = addressActivity;
    }
}
