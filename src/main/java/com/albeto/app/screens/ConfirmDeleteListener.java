/*
 * Dialog button handler that starts a JoinMemberTask on the screen held by the owning
 * VoucherDetailsClickListener5 and then cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final VoucherDetailsClickListener5 owner;

    ConfirmDeleteListener(VoucherDetailsClickListener5 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        owner.screen.new JoinMemberTask().execute(new String[0]);
        dialogInterface.cancel();
    }
}
