/*
 * Dismisses the dialog given at construction when the view is tapped; the booking list screen is
 * kept in a field but this handler does not use it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener5 implements View.OnClickListener {
    final Package_Booking_List bookingList;
    final Dialog dialog;


    DismissDialogClickListener5(Package_Booking_List bookingList,
        Dialog dialog) {
        super();

        this.bookingList = bookingList;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
