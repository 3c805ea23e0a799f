/*
 * Confirms a booking cancellation from a dialog, and goes ahead only when the agree checkbox is
 * ticked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class BookingCancelClickListener implements View.OnClickListener {
    final Dashboard_Booking_Details screen;
    final CheckBox agreeCheckBox;
    final Dialog dialog;

    BookingCancelClickListener(Dashboard_Booking_Details screen, CheckBox agreeCheckBox, Dialog dialog) {
        this.screen = screen;
        this.agreeCheckBox = agreeCheckBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.agreeCheckBox.isChecked()) {
            // A new task object is made on each click because an AsyncTask runs only once; the
            // dialog closes only on this path.
            this.screen.new CancelBookingTask().execute(new String[0]);
            this.dialog.dismiss();
        } else {
            // If the box is unticked, the dialog stays open and a toast asks the user to agree.
            Toast.makeText(this.screen.getApplicationContext(), this.screen.resources.getString(R.string.you_must_agree_to_the_terms_of_cancellation_to_continue), Toast.LENGTH_LONG).show();
        }
        System.out.println(" >>>>>>>checkAgree " + this.agreeCheckBox.isChecked());
    }
}
