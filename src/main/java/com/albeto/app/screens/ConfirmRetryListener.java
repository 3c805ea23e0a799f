/*
 * Starts a DeleteBankTask for the account's order id when the dialog's button is pressed, then
 * cancels the dialog; the task comes from the adapter's enclosing screen instance.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
    final DeleteBankClickListener listener;

    ConfirmRetryListener(DeleteBankClickListener deleteBankClickListener) {
        this.listener = deleteBankClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // DeleteBankTask is an inner class, so it has to be created through the enclosing screen
        // reached by listener.adapter.outer; its execute call gets an empty argument array.
        this.listener.adapter.outer.new DeleteBankTask(this.listener.account.getOrderId()).execute(new String[0]);
        dialog.cancel();
    }
}
