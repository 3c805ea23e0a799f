package com.albeto.app.screens;

import android.content.DialogInterface;

class ReloadConfirmListener implements DialogInterface.OnClickListener {
    final ReferralConfirmListener fragment;

    ReloadConfirmListener(ReferralConfirmListener fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Reloads with true, the referral item's id and the row's referral code, then closes the
        // dialog.
        fragment.referralRow.home.new ReferralActionTask(
                true, fragment.currentItem.getId(),
                fragment.referralRow.referralCode
        ).execute(new String[]{});
        dialog.cancel();
    }
}
