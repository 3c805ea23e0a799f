/*
 * Reloads the booking details' extra list on click by starting a new ExtraListTask with false and
 * an empty string.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingRefreshListener implements View.OnClickListener {

    final Package_Booking_Details details;

    BookingRefreshListener(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.new ExtraListTask(false, "").execute();
    }
}
