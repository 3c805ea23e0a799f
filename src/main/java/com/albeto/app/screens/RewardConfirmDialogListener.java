/*
 * On the confirm button, starts JoinMemberTask on the fragment reached through the
 * JoinMembershipClickListener, then cancels the dialog without waiting for the task.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RewardConfirmDialogListener implements DialogInterface.OnClickListener {

    final JoinMembershipClickListener listener;

    RewardConfirmDialogListener(JoinMembershipClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.fragment.new JoinMemberTask().execute();
        dialog.cancel();
    }
}
