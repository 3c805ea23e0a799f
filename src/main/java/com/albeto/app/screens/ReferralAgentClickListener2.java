/*
 * Click handler that copies the owner's referral code using the owner's activity context, both
 * read at click time.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralAgentClickListener2 implements View.OnClickListener {

    final Referral_Agent_Details owner;

    ReferralAgentClickListener2(Referral_Agent_Details owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.copyReferralCode(owner.activityContext, owner.referralCode);
    }
}
