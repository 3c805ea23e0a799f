/*
 * Finishes the Hotel_Booking_Multiple activity passed in at construction when the attached view is
 * clicked, closing that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingCloseListener implements View.OnClickListener {
    final Hotel_Booking_Multiple activity;
    BookingCloseListener(Hotel_Booking_Multiple hotel_Booking_Multiple) {
        activity = hotel_Booking_Multiple;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
