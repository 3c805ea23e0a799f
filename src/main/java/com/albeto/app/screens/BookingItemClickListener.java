/*
 * Opens booking details for a tapped booking row by passing its item's booking, hotel, company and
 * be ids to the adapter's openBookingDetails; each row needs its own listener.
 */
package com.albeto.app.screens;

import android.view.View;

class BookingItemClickListener implements View.OnClickListener {
    final Dashboard_Booking.PackageBookingAdapter adapter;
        final Dashboard_Booking.BookingItem item;

        BookingItemClickListener(Dashboard_Booking.PackageBookingAdapter adapter, Dashboard_Booking.BookingItem item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            adapter.openBookingDetails(item.getBookingId(), item.getHotelId(), item.getCompanyId(), item.getBeId());
        }
}
