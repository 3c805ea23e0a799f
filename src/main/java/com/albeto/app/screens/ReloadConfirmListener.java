package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Positive action of the referral confirmation dialog. It starts the home screen's
 * ReferralActionTask with true, the current item's id and the adapter's referral code, then
 * cancels the dialog.
 */
class ReloadConfirmListener implements DialogInterface.OnClickListener {
    final ReferralConfirmListener owner;

    ReloadConfirmListener(ReferralConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.adapter.home.new ReferralActionTask(
                true, owner.currentItem.getId(),
                owner.adapter.referralCode
        ).execute(new String[]{});
        dialog.cancel();
    }
}
