/*
 * Returns from the hotel booking screen to the home screen when its view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HotelBookingHomeClickListener implements android.view.View.OnClickListener {
    final Hotel_Booking_Multiple screen;

    HotelBookingHomeClickListener(Hotel_Booking_Multiple screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(screen.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP finishes any activities above an existing home instance and
        // reuses that instance through onNewIntent rather than creating a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        screen.startActivity(i);
    }
}
