package com.albeto.app.screens;

class ListSelectListener implements SelectionListener {
    final Hotel_Booking_Multiple.AvailableDate sourceItem;
    final Hotel_Booking_Multiple.OtherDatesAdapter outer;
    ListSelectListener(Hotel_Booking_Multiple.OtherDatesAdapter outer,Hotel_Booking_Multiple.AvailableDate sourceItem){
        this.outer = outer;
        this.sourceItem = sourceItem;
    }
    @Override
    public void onSelected(int position) {
        // Only dates flagged as available (1) can be picked
        if (sourceItem.getAvailability() == 1) {
            outer.booking.checkInText.setText(sourceItem.getDateFrom());
            // Both dates are stored on booking before RoomListTask is started.
            outer.booking.fromDate = sourceItem.getDateFrom();
            outer.booking.checkOutText.setText(sourceItem.getDateTo());
            outer.booking.toDate = sourceItem.getDateTo();
            outer.booking.new RoomListTask().execute(new String[0]);
        }
    }
}
