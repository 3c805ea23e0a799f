/*
 * Confirm button of the bank-account delete dialog. It starts the delete task on the add screen
 * reached through the delete listener.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmFetchClickListener implements DialogInterface.OnClickListener {
    final DeleteBankClickListener2 listener;

    ConfirmFetchClickListener(DeleteBankClickListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The task is an inner class, so it is created through the outer screen instance. It runs
        // before the dialog is cancelled.
        this.listener.addScreen.new DeleteBankAccountTask().execute(new String[0]);
        dialog.cancel();
    }
}
