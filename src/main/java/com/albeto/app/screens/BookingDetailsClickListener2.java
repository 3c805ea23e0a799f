/*
 * Opens the cancel dialog of the Dashboard_Booking_Details screen it was built with whenever its
 * view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingDetailsClickListener2 implements View.OnClickListener {
    final Dashboard_Booking_Details details;

    BookingDetailsClickListener2(Dashboard_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.showCancelDialog();
    }
}
