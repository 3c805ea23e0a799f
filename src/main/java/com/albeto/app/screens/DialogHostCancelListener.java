package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogHostCancelListener implements DialogInterface.OnClickListener {
    final CancelDialogHost dialogHost;

    DialogHostCancelListener(CancelDialogHost cancelDialogHost) {
        dialogHost = cancelDialogHost;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog before dismissing it.
        dialog.cancel();
    }
}
