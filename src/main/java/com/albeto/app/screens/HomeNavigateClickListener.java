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
        // 603979776 is 0x24000000, which is FLAG_ACTIVITY_CLEAR_TOP (0x04000000) plus
        // FLAG_ACTIVITY_SINGLE_TOP (0x20000000).
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(home);
    }
}
