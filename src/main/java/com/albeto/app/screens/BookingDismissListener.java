/*
 * Closes a dialog from a view click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class BookingDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final Dashboard_Booking_DetailsV2 activity;
    BookingDismissListener(Dashboard_Booking_DetailsV2 activity,Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // dismiss, unlike cancel, does not run the dialog's cancel listener.
        dialog.dismiss();
    }
}
