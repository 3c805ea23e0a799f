/*
 * Dialog button handler for Dashboard_Booking_DetailsV2 that cancels the dialog and changes
 * nothing else on the screen.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelBookingDialogListener implements DialogInterface.OnClickListener {
    final Dashboard_Booking_DetailsV2 activity;

    CancelBookingDialogListener(Dashboard_Booking_DetailsV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
