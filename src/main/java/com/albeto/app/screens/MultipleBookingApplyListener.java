/*
 * Handles a dialog's button. It gives the chosen quantity to the room whose id matches roomId,
 * sets every other room to zero, refreshes the list and closes the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class MultipleBookingApplyListener implements DialogInterface.OnClickListener {
    final Hotel_Booking_Multiple bookingMultiple;

    MultipleBookingApplyListener(Hotel_Booking_Multiple bookingMultiple) {
        this.bookingMultiple = bookingMultiple;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {

        // Example: rooms A, B and C with roomId B and roomQty 2 end as A=0, B=2, C=0; if several
        // rows share the matching id, each one gets the quantity.
        for (int i = 0; i < this.bookingMultiple.rooms.size(); i++) {
            Hotel_Booking_Multiple.RoomInfo current = this.bookingMultiple.rooms.get(i);
            if (current.getRoomId().equals(this.bookingMultiple.roomId)) {
                current.setSelectedQty(this.bookingMultiple.roomQty);
            } else {
                current.setSelectedQty(0);
            }
        }
        // Without this the adapter keeps drawing the old quantities.
        this.bookingMultiple.roomAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
