/*
 * Negative-button handler that cancels the dialog; cancel, unlike dismiss, also runs any
 * OnCancelListener set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HotelBookingCancelListener implements DialogInterface.OnClickListener {

    final Hotel_Booking_Multiple bookingScreen;

    HotelBookingCancelListener(Hotel_Booking_Multiple bookingScreen) {
        this.bookingScreen = bookingScreen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
