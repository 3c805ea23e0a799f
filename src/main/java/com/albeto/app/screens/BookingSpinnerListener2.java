/*
 * Records the spinner choice on the hotel booking screen: each selection stores the option at that
 * position in pendingTitle.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class BookingSpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final Hotel_Booking_Details details;

    BookingSpinnerListener2(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes details.options directly, so the spinner's items must be in the
        // same order as that list.
        details.pendingTitle = details.options.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No action required
    }
}
