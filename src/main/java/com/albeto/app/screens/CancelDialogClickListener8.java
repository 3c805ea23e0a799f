/*
 * Cancels the dialog on a button press. Cancelling runs the dialog's cancel listener, if any, and
 * then dismisses it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener8  implements DialogInterface.OnClickListener {

    final DeleteBankClickListener2 owner;

    CancelDialogClickListener8(DeleteBankClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
