/*
 * Dialog button handler that cancels the dialog whose button was clicked, and does nothing else on
 * the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener13 implements DialogInterface.OnClickListener {
    final ForgetPassword_Reset activity;

    DialogCancelListener13(ForgetPassword_Reset forgetPassword_Reset) {
        this.activity = forgetPassword_Reset;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
