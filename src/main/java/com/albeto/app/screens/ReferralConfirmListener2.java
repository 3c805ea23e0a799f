package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralConfirmListener2 implements DialogInterface.OnClickListener {
    final ReferralStatusCallback callback;
    ReferralConfirmListener2(ReferralStatusCallback referralStatusCallback) {
        this.callback = referralStatusCallback;
    }
    public void onClick(DialogInterface dialogInterface, int i) {
        // The task gets the referral id and the outer status. It starts before the dialog is
        // cancelled.
        callback.outer.host.new ReferralUpdateTask(callback.referral.getId(), callback.outer.status).execute(new String[0]);
        dialogInterface.cancel();
    }
}
