/*
 * Home button on Dashboard_Booking_DetailsV2 that returns to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener5 implements View.OnClickListener {

    final Dashboard_Booking_DetailsV2 activity;
    HomeNavigationClickListener5(Dashboard_Booking_DetailsV2 activity){this.activity = activity;}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context,Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP closes the screens above an existing Home_C3 in the task and
        // hands it this intent through onNewIntent instead of creating a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
