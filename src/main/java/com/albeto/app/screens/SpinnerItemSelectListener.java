/*
 * Selection handler in the room price list. When the adapter reports availability 1, it sets the
 * booking screen's check-in date to the adapter's start date and reloads the room list.
 */
package com.albeto.app.screens;

class SpinnerItemSelectListener implements SelectionListener {
    final Package_Booking_List.RoomPriceAdapter adapter;

    SpinnerItemSelectListener(Package_Booking_List.RoomPriceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int position) {
        if (this.adapter.availability == 1) {
            this.adapter.bookingActivity.checkInText.setText(this.adapter.dateFrom);
            Package_Booking_List bookingList = this.adapter.bookingActivity;
            // Both the label and selectedDateText take dateFrom before the task starts. The
            // selected position is never read, and any other availability value changes nothing.
            bookingList.selectedDateText = this.adapter.dateFrom;
            bookingList.new FetchRoomListTask().execute();
        }
    }
}
