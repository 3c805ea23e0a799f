/*
 * Cancels the dialog whose button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener17 implements DialogInterface.OnClickListener {
    final AddressCheckClickListener owner;

    CancelDialogListener17(AddressCheckClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs the dialog's cancel listener, if one is set, and then dismisses it.
        dialog.cancel();
    }
}
