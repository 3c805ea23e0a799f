package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Dialog button handler that starts a JoinCompanyTask for the selected item's id, whatever button
 * index is passed.
 */
class TaskStartDialogClickListener implements DialogInterface.OnClickListener {
    final ReferralOptionSelectionListener owner;

    TaskStartDialogClickListener(ReferralOptionSelectionListener selectionListener) {
        this.owner = selectionListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task is started before the dialog is cancelled.
        owner.owner.activity.new JoinCompanyTask(owner.item.getId()).execute();

        dialog.cancel();
    }
}
