package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RemoveMembershipClickListener dialogHost;
    final String value;

    ConfirmClickListener(RemoveMembershipClickListener dialogHost3, String str) {
        this.dialogHost = dialogHost3;
        this.value = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task starts with the stored value before the dialog closes; cancel() also fires any
        // cancel listener.
        this.dialogHost.dashboard.new LeaveMemberTask(this.value).execute(new String[0]);
        dialogInterface.cancel();
    }
}
