package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final DialogHost3 dialogHost;
    final String value;

    ConfirmClickListener(DialogHost3 dialogHost3, String str) {
        this.dialogHost = dialogHost3;
        this.value = str;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task starts with the stored value before the dialog closes; cancel() also fires any
        // cancel listener.
        this.dialogHost.activity.new ConfirmActionTask(this.value).execute(new String[0]);
        dialogInterface.cancel();
    }
}
