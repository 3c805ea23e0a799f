package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Travel-details exit-button click listener. Returns to Home_C3, as the other travel screens'
 * exit buttons do.
 */
class TravelDetailsExitListener implements View.OnClickListener {
    final Travel_Details activity;

    TravelDetailsExitListener(Travel_Details activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent back = new Intent(activity.activityContext, Home_C3.class);
        back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(back);
    }
}
