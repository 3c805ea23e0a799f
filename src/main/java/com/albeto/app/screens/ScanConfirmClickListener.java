/*
 * On confirmation, starts a JoinMemberTask on the scan screen using the code from the scanned
 * option item, then cancels the dialog. The task is always started before the dialog closes.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ScanConfirmClickListener implements DialogInterface.OnClickListener {
    final Scan_Page_General.AvailableMembersTask task;
    final OptionItem scanRequest;

    ScanConfirmClickListener(Scan_Page_General.AvailableMembersTask task, OptionItem scanRequest) {
        this.task = task;
        this.scanRequest = scanRequest;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        task.outer.new JoinMemberTask(scanRequest.getCode()).execute();
        dialog.cancel();
    }
}
