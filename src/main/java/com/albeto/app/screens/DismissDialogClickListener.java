/*
 * Click listener that dismisses the Dialog it was built with, for the booking details screen;
 * tapping the bound view closes it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final Dashboard_Booking_DetailsV2 activity;

    final Dialog dialog;

    DismissDialogClickListener(Dashboard_Booking_DetailsV2 dashboard_Booking_DetailsV2, Dialog dialog) {
        this.activity = dashboard_Booking_DetailsV2;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
