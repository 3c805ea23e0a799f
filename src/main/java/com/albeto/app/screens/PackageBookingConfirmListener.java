/*
 * Dialog confirm handler that gives the chosen quantity to the room whose id matches, sets every
 * other room to zero, redraws the room list and cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PackageBookingConfirmListener implements DialogInterface.OnClickListener {
    final Package_Booking_List list;

    PackageBookingConfirmListener(Package_Booking_List bookingList) {
        list = bookingList;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        for (int i = 0; i < list.rooms.size(); ++i) {
            Package_Booking_List.RoomItem room = list.rooms.get(i);
            // A null room id throws here; when no room matches, every room ends at zero.
            if (room.getRoomId().equals(list.roomId)) {
                room.setSelectedQty(list.roomQty);
            } else {
                room.setSelectedQty(0);
            }
        }

        list.roomAdapter.notifyDataSetChanged();
        dialogInterface.cancel();
    }
}
