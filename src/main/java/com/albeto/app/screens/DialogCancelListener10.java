/*
 * Closes a dialog on the dashboard booking details screen when the button is pressed, leaving the
 * screen itself open.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener10 implements DialogInterface.OnClickListener {
    final Dashboard_Booking_Details bookingDetails;

    DialogCancelListener10(Dashboard_Booking_Details dashboardbookingdetails) {
        this.bookingDetails = dashboardbookingdetails;
    }

    @Override 
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
