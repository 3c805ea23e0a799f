package com.albeto.app.screens;

class HotelBookingSelectionCallback implements SelectionListener {
    final Hotel_Booking_Multiple.SmallRoomAdapter adapter;

    HotelBookingSelectionCallback(Hotel_Booking_Multiple.SmallRoomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int pos) {
        // Only availability 1 copies the adapter's dates and starts a new check; any other value
        // leaves the screen as it was.
        if (adapter.availability == 1) {
            // Each text and its backing field are set together, so the display and fromDate/toDate
            // stay in step.
            adapter.outer.checkInText.setText(adapter.dateFrom);
            adapter.outer.fromDate = adapter.dateFrom;
            adapter.outer.checkOutText.setText(adapter.dateTo);
            adapter.outer.toDate = adapter.dateTo;
            adapter.outer.new RoomListTask().execute();
        }
    }
}
