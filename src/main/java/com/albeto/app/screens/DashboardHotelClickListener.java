/*
 * Switches the bookings screen to the hotel tab. It sets viewType to "hotel", empties the current
 * bookings, starts a BookingListTask, and highlights the stay button while un-highlighting the
 * package button.
 */
package com.albeto.app.screens;

import android.view.View;

class DashboardHotelClickListener implements View.OnClickListener {
    final Dashboard_Booking bookingActivity;
    DashboardHotelClickListener(Dashboard_Booking activity){
        bookingActivity=activity;
    }
    @Override
    public void onClick(View v) {
        bookingActivity.viewType="hotel";
        bookingActivity.bookings.clear();
        bookingActivity.new BookingListTask().execute();
        bookingActivity.styleTabButton(true,
                bookingActivity.stayButton);
        bookingActivity.styleTabButton(false,
                bookingActivity.packageButton);
    }
}
