package com.albeto.app.screens;

class BookingListCallback implements SelectionListener {
    final Package_Booking_List.DateOption result;
    final Package_Booking_List.OtherDatesAdapter adapter;

    BookingListCallback(final Package_Booking_List.OtherDatesAdapter adapter, final Package_Booking_List.DateOption result) {
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void onSelected(final int which) {
        // Picks of dates whose availability is not exactly 1 are ignored, so the current date
        // stays as it was.
        if (result.getAvailable() == 1) {
            adapter.owner.checkInText.setText(result.getDateFrom());
            // The label and the stored date are both set before the reload starts.
            adapter.owner.selectedDateText = result.getDateFrom();
            adapter.owner.new FetchRoomListTask().execute();
        }
    }
}
