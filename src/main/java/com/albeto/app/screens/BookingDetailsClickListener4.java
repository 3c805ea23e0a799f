/*
 * Click handler that asks the booking details screen to show its cancel popup, and keeps only a
 * reference to that screen.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingDetailsClickListener4 implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 bookingDetails;

    BookingDetailsClickListener4(Dashboard_Booking_DetailsV2 bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    @Override
    public void onClick(View view) {
        bookingDetails.showCancelPopup();
    }
}
