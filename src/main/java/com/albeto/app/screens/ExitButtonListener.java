/*
 * Returns from the booking dashboard to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ExitButtonListener implements View.OnClickListener {

    final Dashboard_Booking activity;

    ExitButtonListener(Dashboard_Booking dashboardBooking) {
        activity = dashboardBooking;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // CLEAR_TOP together with SINGLE_TOP removes the screens above an existing home screen and
        // reuses that instance instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
