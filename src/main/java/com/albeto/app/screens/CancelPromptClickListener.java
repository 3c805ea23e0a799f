/*
 * A dialog button handler that cancels the dialog whose button was pressed, whatever the button;
 * it keeps the MembershipJoinCallback passed to its constructor.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelPromptClickListener implements DialogInterface.OnClickListener {
    final MembershipJoinCallback owner;

    CancelPromptClickListener(MembershipJoinCallback membershipJoinCallback) {
        this.owner = membershipJoinCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
