package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmTaskDialogListener implements DialogInterface.OnClickListener {
    final MembershipJoinCallback parent;

    ConfirmTaskDialogListener(MembershipJoinCallback callback) {
        parent = callback;
    }

    /**
     * Executes a new asynchronous task when the button is clicked and closes the dialog.
     *
     * @param dialog The dialog where the button was clicked.
     * @param which  The specific button that was clicked.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The company code is read at click time. The task starts before the dialog is cancelled and
        // is not waited on.
        parent.adapter.membershipList.new JoinMembershipTask(parent.company.getCode()).execute();
        dialog.cancel();
    }
}
