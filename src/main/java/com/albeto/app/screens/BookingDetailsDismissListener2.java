/*
 * Closes the given dialog when a view on the dashboard booking details screen is clicked; dismiss,
 * unlike cancel, does not fire the dialog's cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class BookingDetailsDismissListener2 implements android.view.View.OnClickListener {

    final Dialog dialog;
    final Dashboard_Booking_Details details;

    BookingDetailsDismissListener2(Dashboard_Booking_Details dashboardBookingDetails, Dialog dialog) {
        details = dashboardBookingDetails;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
