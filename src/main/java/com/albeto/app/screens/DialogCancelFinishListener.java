/*
 * Handles a dialog button for the member-group task by closing the dialog and then ending that
 * task's screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelFinishListener implements DialogInterface.OnClickListener {
    final Coupon_Customer_Allocation.MemberGroupTask task;

    DialogCancelFinishListener(Coupon_Customer_Allocation.MemberGroupTask memberGroupTask) {
        this.task = memberGroupTask;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        // Finishing the activity comes after the cancel, so the dialog is closed before its host
        // screen goes away.
        this.task.screen.finish();
    }
}
