package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RemoveMembershipClickListener dialogHost;
    final String value;

    ConfirmClickListener(RemoveMembershipClickListener dialogHost, String value) {
        this.dialogHost = dialogHost;
        this.value = value;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task starts with the stored value before the dialog closes; cancel() also fires any
        // cancel listener.
        this.dialogHost.dashboard.new LeaveMemberTask(this.value).execute(new String[0]);
        dialogInterface.cancel();
    }
}
