/*
 * Selection callback for one alternative date in the booking list's other-dates adapter. When that
 * date is available (flag 1), it becomes the check-in date on the owning screen and the room list
 * is fetched again.
 */
package com.albeto.app.screens;

class BookingListCallback implements SelectionListener {
    final Package_Booking_List.DateOption dateOption;
    final Package_Booking_List.OtherDatesAdapter adapter;

    BookingListCallback(final Package_Booking_List.OtherDatesAdapter adapter, final Package_Booking_List.DateOption dateOption) {
        this.adapter = adapter;
        this.dateOption = dateOption;
    }

    @Override
    public void onSelected(final int which) {
        if (dateOption.getAvailable() == 1) {
            adapter.owner.checkInText.setText(dateOption.getDateFrom());
            adapter.owner.selectedDateText = dateOption.getDateFrom();
            adapter.owner.new FetchRoomListTask().execute();
        }
    }
}
