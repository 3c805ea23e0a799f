/*
 * Dialog button handler that cancels the dialog it belongs to and does nothing else.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class BookingDialogCancelListener implements DialogInterface.OnClickListener {
   final Dashboard_Booking booking;
   BookingDialogCancelListener(Dashboard_Booking booking) {
      this.booking = booking;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.cancel();
   }
}
