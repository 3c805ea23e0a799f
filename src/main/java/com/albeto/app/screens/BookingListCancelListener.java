/*
 * Dialog button handler that only cancels the dialog it was pressed in, which also runs any cancel
 * listener that dialog has.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class BookingListCancelListener implements DialogInterface.OnClickListener {
    final Package_Booking_List list;

    BookingListCancelListener( Package_Booking_List bookingList ) {
        list = bookingList;
    }

    public void onClick( DialogInterface dialog, int which ) {
        dialog.cancel();
    }
}
