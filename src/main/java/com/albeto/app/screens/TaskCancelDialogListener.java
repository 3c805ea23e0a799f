/*
 * Cancel button handler for the referral join dialog that cancels the dialog without starting any
 * task.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class TaskCancelDialogListener implements DialogInterface.OnClickListener {
    final ReferralJoinClickListener host;

    TaskCancelDialogListener(ReferralJoinClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
