package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog given at construction, not the view's window.
 */
class DismissDialogClickListener5 implements View.OnClickListener {
    final Package_Booking_List bookingList;
    final Dialog dialog;


    DismissDialogClickListener5(Package_Booking_List paramPackage_Booking_List,
        Dialog paramDialog) {
        super();

        this.bookingList = paramPackage_Booking_List;
        this.dialog = paramDialog;
    }


    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
