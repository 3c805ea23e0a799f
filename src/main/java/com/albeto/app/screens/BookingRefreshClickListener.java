package com.albeto.app.screens;

import android.view.View;

class BookingRefreshClickListener implements View.OnClickListener {
    final Package_Booking_Details bookingDetails;

    BookingRefreshClickListener(Package_Booking_Details packagebookingdetails) {
        this.bookingDetails = packagebookingdetails;
    }

    @Override
    public void onClick(View view) {
        Package_Booking_Details details = this.bookingDetails;
        // Each click makes a new task because an AsyncTask runs only once. discountCode is read at
        // click time.
        details.new ExtraListTask(true, details.discountCode).execute(new String[0]);
    }
}
