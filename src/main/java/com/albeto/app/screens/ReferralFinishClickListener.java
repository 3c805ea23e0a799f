/*
 * Closes the referral agent detail screen on click, returning to whatever activity lies beneath it
 * in the back stack.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralFinishClickListener implements View.OnClickListener {

    final Referral_Agent_Details activity;

    ReferralFinishClickListener(Referral_Agent_Details activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
