package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener on {@link Hotel_Booking_Details} that starts the booking task.
 */
class HotelBookingClickListener implements View.OnClickListener {

    final Hotel_Booking_Details details;

    HotelBookingClickListener(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        // Every click passes false and an empty string to BookingTask.
        details.new BookingTask(false, "").execute();
    }
}
