/*
 * Click handler that dismisses the dialog passed in at construction for the
 * Dashboard_Booking_Details screen, without touching any other state.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DetailsDialogDismissListener implements View.OnClickListener {
    final Dashboard_Booking_Details details;
    final Dialog dialog;

    DetailsDialogDismissListener(Dashboard_Booking_Details dashboardBookingDetails, Dialog dialog) {
        this.details =dashboardBookingDetails;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
