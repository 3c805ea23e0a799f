/*
 * Dialog button handler created for DeleteBankClickListener. Pressing it only cancels the dialog
 * and calls nothing on its owner.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class OwnerDialogCancelListener implements DialogInterface.OnClickListener {
    final DeleteBankClickListener owner;

    OwnerDialogCancelListener(DeleteBankClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {

        dialog.cancel();

    }
}
