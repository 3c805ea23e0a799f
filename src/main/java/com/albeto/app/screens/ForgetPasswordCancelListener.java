/*
 * Cancel button handler for a dialog on the forgotten-password screen; it cancels the dialog and
 * leaves the activity as it is.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ForgetPasswordCancelListener implements DialogInterface.OnClickListener {

    final ForgetPassword_Activity activity;

    ForgetPasswordCancelListener(ForgetPassword_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
