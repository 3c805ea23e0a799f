/*
 * Negative-button handler for a dialog built from a membership join click; it only closes the
 * dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogListener6 implements DialogInterface.OnClickListener {
    final MembershipJoinClickListener owner;

    CancelDialogListener6(MembershipJoinClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // cancel() dismisses the dialog and also notifies any cancel listener set on it.
        dialog.cancel();
    }
}
