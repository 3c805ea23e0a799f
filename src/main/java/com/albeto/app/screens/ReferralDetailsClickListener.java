package com.albeto.app.screens;

import android.view.View;

/**
 * Copies the referral code; reads context and referralCode from the activity at click time, not at construction.
 */
class ReferralDetailsClickListener implements View.OnClickListener {
    final Referral_Details details;
    ReferralDetailsClickListener(Referral_Details details) {
        this.details = details;
    }
    @Override
    public void onClick(View v) {
        details.copyReferralCode(details.context, details.referralCode);
    }
}
