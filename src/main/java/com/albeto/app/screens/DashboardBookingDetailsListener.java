/*
 * Click handler that asks its Dashboard_Booking_DetailsV2 screen to show the check-in form; all of
 * the work happens in showCheckInForm.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardBookingDetailsListener implements View.OnClickListener{
    final Dashboard_Booking_DetailsV2 bookingScreen;
     DashboardBookingDetailsListener(Dashboard_Booking_DetailsV2 bookingScreen){
        this.bookingScreen=bookingScreen;
    }
    @Override
    public void onClick(View v) {
        bookingScreen.showCheckInForm();
    }
}
