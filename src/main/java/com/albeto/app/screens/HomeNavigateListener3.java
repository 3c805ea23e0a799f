/*
 * Returns from the booking details screen to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigateListener3 implements View.OnClickListener {

    final Hotel_Booking_Details details;

    HomeNavigateListener3(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(details.activityContext, Home_C3.class);
        // CLEAR_TOP removes the activities above an existing home instance, and SINGLE_TOP reuses
        // that instance rather than creating another, so the back stack does not grow.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        details.startActivity(i);
    }
}
