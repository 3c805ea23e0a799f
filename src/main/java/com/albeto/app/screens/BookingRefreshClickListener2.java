/*
 * On click, starts a new BookingTask of the given Hotel_Booking_Details with true and the
 * pendingDiscountId that screen holds at click time.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingRefreshClickListener2 implements View.OnClickListener {
    final Hotel_Booking_Details details;

    BookingRefreshClickListener2(Hotel_Booking_Details hotel_Booking_Details) {
        this.details = hotel_Booking_Details;
    }

    @Override
    public void onClick(View view) {
        this.details.new BookingTask(true, this.details.pendingDiscountId).execute(new String[0]);
    }
}
