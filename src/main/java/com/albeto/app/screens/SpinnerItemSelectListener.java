package com.albeto.app.screens;

class SpinnerItemSelectListener implements SelectionListener {
    final Package_Booking_List.RoomPriceAdapter holder;

    SpinnerItemSelectListener(Package_Booking_List.RoomPriceAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onSelected(int position) {
        // Acts only when availability is exactly 1. It shows dateFrom as the check-in date and
        // stores it as the selected date before the availability task starts.
        if (this.holder.availability == 1) {
            this.holder.bookingActivity.checkInText.setText(this.holder.dateFrom);
            Package_Booking_List.RoomPriceAdapter roomPriceAdapter = this.holder;
            Package_Booking_List bookingList = roomPriceAdapter.bookingActivity;
            bookingList.selectedDateText = roomPriceAdapter.dateFrom;
            bookingList.new FetchRoomListTask().execute();
        }
    }
}
