/*
 * Applies a room choice in a multi-room hotel booking. The room whose id matches roomKey gets
 * roomIndex as its selected quantity, and every other room is reset to 0, so at most one room type
 * keeps a quantity. The activity's roomId and roomQty are then updated to match, the list redraws,
 * and the dialog is cancelled.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RoomSelectListener implements DialogInterface.OnClickListener {
    final int roomIndex;
    final Hotel_Booking_Multiple hotelBooking;
    final String roomKey;
    RoomSelectListener(Hotel_Booking_Multiple mbooking,String roomKey,int roomIndex){
        hotelBooking=mbooking;
        this.roomKey=roomKey;
        this.roomIndex=roomIndex;

    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not read; the quantity always comes from the roomIndex fixed at
        // construction.
        for(int i=0;i< hotelBooking.rooms.size();i++){
            Hotel_Booking_Multiple.RoomInfo rf= hotelBooking.rooms.get(i);
            if(rf.getRoomId().equals(roomKey)){
                rf.setSelectedQty(roomIndex);
            }else{
                rf.setSelectedQty(0);
            }
        }

        for(int i=0;i< hotelBooking.rooms.size();i++){
            Hotel_Booking_Multiple.RoomInfo rf= hotelBooking.rooms.get(i);
            System.out.println(" sfnskjdfshk "+rf.getName()+" "+rf.getRoomId()+" "+rf.getSelectedQty());
        }

        hotelBooking.roomId=roomKey;
        hotelBooking.roomQty=roomIndex;

        // notifyDataSetChanged redraws every row, including the rows just reset to 0.
        hotelBooking.roomAdapter.notifyDataSetChanged();

        dialog.cancel();

    }
}
