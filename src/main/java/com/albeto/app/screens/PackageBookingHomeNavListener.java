/*
 * Returns from package booking details to Home_C3. With CLEAR_TOP and SINGLE_TOP, an existing
 * Home_C3 in the task is reused and the screens above it are finished, instead of a new home being
 * stacked on top.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PackageBookingHomeNavListener implements View.OnClickListener {
    final Package_Booking_Details details;

    PackageBookingHomeNavListener(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

        Intent homeIntent = new Intent(details.activityContext, Home_C3.class);

        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        details.startActivity(homeIntent);

    }
}
