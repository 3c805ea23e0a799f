package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogConfirmTaskListener implements DialogInterface.OnClickListener {
    final MembershipClickListener owner;

    DialogConfirmTaskListener(MembershipClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each confirm starts a new JoinMemberTask. The dialog closes without waiting for it.
        owner.fragment.new JoinMemberTask().execute();

        // Close the dialog
        dialog.cancel();
    }
}
