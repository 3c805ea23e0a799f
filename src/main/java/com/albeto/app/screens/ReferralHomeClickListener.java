/*
 * Sends the user from the referral details screen back to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReferralHomeClickListener implements View.OnClickListener {

    final Referral_Details activity;

    ReferralHomeClickListener(Referral_Details activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent homeIntent = new Intent(activity.context, Home_C3.class);
        // CLEAR_TOP finishes the activities above an existing Home_C3, and SINGLE_TOP hands that
        // instance the intent through onNewIntent instead of recreating it.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(homeIntent);
    }
}
