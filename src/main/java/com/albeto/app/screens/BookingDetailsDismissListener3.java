/*
 * Closes the dialog it was given when the clicked view is tapped. The booking details screen is
 * stored but not read by the click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class BookingDetailsDismissListener3 implements View.OnClickListener {
    final Dialog dialog;
    final Dashboard_Booking_DetailsV2 details;

    BookingDetailsDismissListener3(Dashboard_Booking_DetailsV2 details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
