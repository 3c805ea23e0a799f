package com.albeto.app.screens;

import android.view.View;

/**
 * Copies the referral code; reads context and referralCode from the activity at click time, not at construction.
 */
class ReferralDetailsClickListener implements View.OnClickListener {
    final Referral_Details cc;
    ReferralDetailsClickListener(Referral_Details cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        cc.copyReferralCode(cc.context, cc.referralCode);
    }
}
