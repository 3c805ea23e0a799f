/*
 * Switches the booking dashboard to its travel-package tab. It sets viewType, empties the current
 * bookings and reloads them with a BookingListTask, then styles the stay button as unselected and
 * the package button as selected.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingTravelPackageListener implements View.OnClickListener {
    final Dashboard_Booking booking;

    BookingTravelPackageListener(Dashboard_Booking dashboardBooking) {
        this.booking = dashboardBooking;
    }

    @Override
    public void onClick(View view) {
        booking.viewType = "travel_package";
        booking.bookings.clear();
        booking.new BookingListTask().execute();

        booking.styleTabButton(false, booking.stayButton);
        booking.styleTabButton(true, booking.packageButton);
    }
}
