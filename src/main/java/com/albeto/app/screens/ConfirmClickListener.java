/*
 * Confirms leaving a membership by starting the dashboard's LeaveMemberTask for the stored company
 * id, then cancels the confirmation dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    final RemoveMembershipClickListener dialogHost;
    final String companyId;

    ConfirmClickListener(RemoveMembershipClickListener dialogHost, String companyId) {
        this.dialogHost = dialogHost;
        this.companyId = companyId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task is created as an inner instance of the dashboard reached through the dialog's
        // host listener, so it runs against that dashboard.
        this.dialogHost.dashboard.new LeaveMemberTask(this.companyId).execute(new String[0]);
        dialogInterface.cancel();
    }
}
