/*
 * Dialog choice handler that makes one room the only selection. It sets the chosen quantity on the
 * room whose id matches value and resets every other room, records roomId and roomQty on the list,
 * refreshes roomAdapter and cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PackageBookingSelectListener implements DialogInterface.OnClickListener{
    final Package_Booking_List list;
    final String value;
    final int index;
     PackageBookingSelectListener(Package_Booking_List list,String value,int index){
        this.list=list;
        this.value=value;
        this.index=index;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        for(int ty=0;ty<list.rooms.size();ty++){
            Package_Booking_List.RoomItem item=list.rooms.get(ty);
            // Example: with rooms A, B and C, value B and index 2, the quantities become 0, 2 and
            // 0. A room with a null id throws here.
            if(item.getRoomId().equals(value)){
                item.setSelectedQty(index);
            }else{
                item.setSelectedQty(0);
            }
        }
        for(int yt=0;yt<list.rooms.size();yt++){
            Package_Booking_List.RoomItem item2=list.rooms.get(yt);
            System.out.println(" sfnskjdfshk "+item2.getName()+" "+item2.getRoomId()+" "+item2.getSelectedQty());
        }
        list.roomId=value;
        list.roomQty=index;

        // notifyDataSetChanged runs after all quantities change, so every row redraws with its new
        // count.
        list.roomAdapter.notifyDataSetChanged();
        dialog.cancel();
    }
}
