/*
 * Confirm button handler for the referral join dialog that starts the join member task on the
 * host's report and then cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RunTaskConfirmListener implements DialogInterface.OnClickListener {
    final ReferralJoinClickListener host;

    RunTaskConfirmListener(ReferralJoinClickListener host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.report.new JoinMemberTask().execute();
        dialog.cancel();
    }
}
