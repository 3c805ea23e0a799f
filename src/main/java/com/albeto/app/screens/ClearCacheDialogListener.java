/*
 * On a dialog button click, starts a JoinVoucherTask on the detail screen reached through the
 * MembershipJoinClickListener, then cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {
    final MembershipJoinClickListener listener;
    ClearCacheDialogListener(MembershipJoinClickListener joinListener) {
        listener = joinListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int id) {
        listener.detail.new JoinVoucherTask().execute();
        dialog.cancel();
    }
}
