/*
 * Dialog button handler for the booking details screen that closes the dialog by cancelling it,
 * whatever button index is passed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class BookingDetailsCancelListener implements DialogInterface.OnClickListener {
    final Package_Booking_Details details;

    BookingDetailsCancelListener(Package_Booking_Details details){
        this.details = details;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
