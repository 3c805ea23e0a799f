/*
 * Click handler that calls finish() on the Dashboard_Booking_Details screen it holds, closing it
 * and returning to the screen below.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingDetailsFinishListener implements View.OnClickListener{
    final Dashboard_Booking_Details details;
    BookingDetailsFinishListener(Dashboard_Booking_Details details){
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.finish();
    }
}
