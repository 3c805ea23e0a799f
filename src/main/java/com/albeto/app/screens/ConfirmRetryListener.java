package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
    final DeleteBankClickListener holder;

    ConfirmRetryListener(DeleteBankClickListener deleteBankClickListener) {
        this.holder = deleteBankClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The deletion runs asynchronously, so the dialog closes before its result arrives.
        this.holder.adapter.outer.new DeleteBankTask(this.holder.account.getOrderId()).execute(new String[0]);
        dialog.cancel();
    }
}
