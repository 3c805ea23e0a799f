package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmRefreshDialogListener implements DialogInterface.OnClickListener {
    final ReferralSwipeCallback owner;

    ConfirmRefreshDialogListener(ReferralSwipeCallback owner) {
        this.owner = owner;
    }

    /**
     * Each confirm starts a new RefreshTask. The dialog closes at once without waiting for it.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Execute the refresh task
        owner.referralList.new RefreshTask().execute();
        // Cancel the dialog after initiating the task
        dialog.cancel();
    }
}
