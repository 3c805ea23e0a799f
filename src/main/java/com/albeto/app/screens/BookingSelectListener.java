package com.albeto.app.screens;

class BookingSelectListener implements SelectionListener {
	final Dashboard_Booking.HotelBookingAdapter bookingHolder;
	final Dashboard_Booking.BookingItem host;

	BookingSelectListener(Dashboard_Booking.HotelBookingAdapter adapter, Dashboard_Booking.BookingItem bookingItem) {
		this.bookingHolder = adapter;
		this.host = bookingItem;
	}

	/**
	 * The item captured at construction decides what opens, not the position passed in.
	 */
	@Override
	public void onSelected(int position) {
		this.bookingHolder.openBookingDetails(this.host.getBookingId(), this.host.getHotelId(), this.host.getCompanyId());
	}
}
