package com.albeto.app.screens;

class HotelBookingSelectionCallback implements SelectionListener {
    final Hotel_Booking_Multiple.SmallRoomAdapter holder;

    HotelBookingSelectionCallback(Hotel_Booking_Multiple.SmallRoomAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onSelected(int pos) {
        // Only availability 1 copies the holder's dates and starts a new check; any other value
        // leaves the screen as it was.
        if (holder.availability == 1) {
            // Each text and its backing field are set together, so the display and fromDate/toDate
            // stay in step.
            holder.outer.checkInText.setText(holder.dateFrom);
            holder.outer.fromDate = holder.dateFrom;
            holder.outer.checkOutText.setText(holder.dateTo);
            holder.outer.toDate = holder.dateTo;
            holder.outer.new RoomListTask().execute();
        }
    }
}
