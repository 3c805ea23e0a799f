package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancel button for the referral dialog.
 */
class ReferralCancelListener implements DialogInterface.OnClickListener {
    final JoinMembershipClickListener holder;

    ReferralCancelListener(JoinMembershipClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires any cancel listener on the dialog.
        dialog.cancel();
    }
}
