/*
 * Click listener for the booking details screen that dismisses the Dialog passed in at
 * construction when the view is tapped.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class BookingDetailsDismissListener implements View.OnClickListener {
    final Dashboard_Booking_DetailsV2 activity;;
    final Dialog dialog;

    BookingDetailsDismissListener(Dashboard_Booking_DetailsV2 activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();;
    }
}
