package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmRefreshDialogListener implements DialogInterface.OnClickListener {
    final ReferralSwipeCallback owner;

    ConfirmRefreshDialogListener(ReferralSwipeCallback owner) {
        this.owner = owner;
    }

    /**
     * Each click starts a new FetchApprovedCompaniesTask, which brings the swiped row back. The dialog closes at once without waiting for it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Execute the refresh task
        owner.referralList.new FetchApprovedCompaniesTask().execute();
        // Cancel the dialog after initiating the task
        dialog.cancel();
    }
}
