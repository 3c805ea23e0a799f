/*
 * Stores the selected hourOptions entry in paymentUrl on Package_Booking_Details, indexing by
 * spinner position, so hourOptions must match the spinner's item order.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class BookingSpinnerListener implements AdapterView.OnItemSelectedListener{
    final Package_Booking_Details details;

    BookingSpinnerListener(Package_Booking_Details details) {
        this.details = details;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        details.paymentUrl = details.hourOptions.get(position);
    }

    /**
     * Leaves paymentUrl unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
