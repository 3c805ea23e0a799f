/*
 * Dialog button handler for the hotel booking details screen that cancels its dialog whichever
 * button was pressed, which also fires any cancel listener.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class BookingDetailsCancelListener2 implements android.content.DialogInterface.OnClickListener {

    final Hotel_Booking_Details details;

    BookingDetailsCancelListener2(Hotel_Booking_Details hotelBookingDetails) {
        details = hotelBookingDetails;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
