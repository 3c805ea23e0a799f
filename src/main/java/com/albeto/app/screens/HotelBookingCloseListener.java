/*
 * Finishes the Hotel_Booking_Details activity it holds whenever its view is clicked, with no other
 * effect.
 */
package com.albeto.app.screens;

import android.view.View;

class HotelBookingCloseListener implements View.OnClickListener {
    final Hotel_Booking_Details details;

    HotelBookingCloseListener(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.finish();
    }
}
