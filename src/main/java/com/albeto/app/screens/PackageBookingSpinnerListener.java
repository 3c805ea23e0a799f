/*
 * Spinner listener that copies the entry at the chosen position of the screen's minuteOptions into
 * its redirectUrl, so the list must line up with the spinner's items by index.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class PackageBookingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Package_Booking_Details details;

    @Override
    public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        details.redirectUrl = details.minuteOptions.get(position);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> adapterView) {
    }

    PackageBookingSpinnerListener(final Package_Booking_Details details) {
        this.details = details;
    }
}
