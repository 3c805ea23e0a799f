/*
 * On selection, opens booking details by passing the captured booking's booking, hotel, company
 * and getBeId values to the adapter; the position argument is ignored.
 */
package com.albeto.app.screens;

class BookingSelectListener2 implements SelectionListener {
    final Dashboard_Booking.PackageBookingAdapter adapter;
    final Dashboard_Booking.BookingItem booking;

    BookingSelectListener2(Dashboard_Booking.PackageBookingAdapter adapter, Dashboard_Booking.BookingItem booking) {
        this.adapter = adapter;
        this.booking = booking;
    }

    @Override
    public void onSelected(int position) {
        adapter.openBookingDetails(booking.getBookingId(), booking.getHotelId(), booking.getCompanyId(), booking.getBeId());
    }
}
