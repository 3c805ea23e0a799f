package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class BookingDetailsItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Details details;

    BookingDetailsItemSelectedListener(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1,
                               int position, long id) {
        // On selecting a spinner item
        String item = details.minuteOptions.get(position);
        // The label at the selected position becomes the pending minute. The position must stay a
        // valid index into minuteOptions.
        details.pendingMinute = item;
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
