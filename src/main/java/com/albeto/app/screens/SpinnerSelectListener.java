/*
 * Records the hour chosen in a spinner on the hotel booking screen.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final Hotel_Booking_Details details;

    SpinnerSelectListener(Hotel_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The spinner position indexes hourOptions directly, so that list must match the spinner
        // adapter's order. Clearing the selection leaves pendingHour unchanged.
        this.details.pendingHour = this.details.hourOptions.get(position);
    }
}
