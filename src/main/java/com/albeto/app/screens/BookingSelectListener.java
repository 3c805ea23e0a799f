/*
 * Opens booking details for the item this listener was built with when a booking row is selected.
 */
package com.albeto.app.screens;

class BookingSelectListener implements SelectionListener {
	final Dashboard_Booking.HotelBookingAdapter adapter;
	final Dashboard_Booking.BookingItem item;

	BookingSelectListener(Dashboard_Booking.HotelBookingAdapter adapter, Dashboard_Booking.BookingItem bookingItem) {
		this.adapter = adapter;
		this.item = bookingItem;
	}

	@Override
	public void onSelected(int position) {
		// The ids come from the item stored at construction rather than from the position.
		this.adapter.openBookingDetails(this.item.getBookingId(), this.item.getHotelId(), this.item.getCompanyId());
	}
}
