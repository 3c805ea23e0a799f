/*
 * Click handler that closes the booking dashboard by finishing its activity, which returns the
 * user to the screen below it.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingCloseClickListener implements View.OnClickListener {
    final Dashboard_Booking booking;

    BookingCloseClickListener(Dashboard_Booking booking) {
        this.booking = booking;
    }

    @Override
    public void onClick(View view) {
        this.booking.finish();
    }
}
