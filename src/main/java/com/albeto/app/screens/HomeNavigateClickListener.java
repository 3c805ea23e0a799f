/*
 * Click handler on the referral agent details screen that returns the user to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateClickListener implements View.OnClickListener {
    final Referral_Agent_Details activity;

    HomeNavigateClickListener(Referral_Agent_Details outer) {
        this.activity = outer;
    }

    @Override
    public void onClick(View v) {
        Intent home = new Intent(this.activity.activityContext, Home_C3.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a home instance already in the task and
        // finishes every activity above it, instead of stacking a new home screen.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(home);
    }
}
