package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralConfirmListener2 implements DialogInterface.OnClickListener {
    final ReferralStatusCallback callback;
    ReferralConfirmListener2(ReferralStatusCallback referralStatusCallback) {
        this.callback = referralStatusCallback;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task gets the invitation id and the invite dialog. It starts before the dialog is
        // cancelled.
        callback.outer.details.new CancelInvitationTask(callback.referral.getInvitationId(), callback.outer.dialog).execute(new String[0]);
        dialogInterface.cancel();
    }
}
