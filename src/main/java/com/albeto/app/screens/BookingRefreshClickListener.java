/*
 * Reloads the booking details' extra list on tap, using the screen's current discount code.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingRefreshClickListener implements View.OnClickListener {
    final Package_Booking_Details bookingDetails;

    BookingRefreshClickListener(Package_Booking_Details packagebookingdetails) {
        this.bookingDetails = packagebookingdetails;
    }

    @Override
    public void onClick(View view) {
        // A new task is built on each click because an AsyncTask instance can only be executed
        // once.
        this.bookingDetails.new ExtraListTask(true, this.bookingDetails.discountCode).execute(new String[0]);
    }
}
