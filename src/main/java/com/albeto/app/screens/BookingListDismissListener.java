/*
 * Closes the booking list popup on click by dismissing the dialog passed in at construction,
 * alongside the Package_Booking_List reference it also keeps.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the booking list popup dialog.
 */
final class BookingListDismissListener implements View.OnClickListener {
    final Package_Booking_List list;
    final Dialog dialog;

    BookingListDismissListener(Package_Booking_List list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
