/*
 * Click handler that closes the booking details activity given to its constructor by calling
 * finish() on it, whatever view was tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingDetailsFinishListener2 implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 activity;

    BookingDetailsFinishListener2(Dashboard_Booking_DetailsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
