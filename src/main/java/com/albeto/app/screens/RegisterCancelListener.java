/*
 * Dialog button handler that cancels the dialog whose button was pressed, whatever the button
 * index.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RegisterCancelListener implements DialogInterface.OnClickListener {
    final Register_Activity activity;

    RegisterCancelListener(Register_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also runs any cancel listener set on the dialog.
        dialog.cancel();
    }
}
