/*
 * Starts the hotel booking screen from a room list row, passing the fragment's company, hotel,
 * payment and date values as extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class HotelBookingLaunchListener implements android.view.View.OnClickListener {
    final HotelRoomListFragment.RoomAdapter adapter;

    HotelBookingLaunchListener(HotelRoomListFragment.RoomAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The fragment's activity is the context, so the fragment must still be attached when the
        // click arrives.
        Intent bookingIntent = new Intent(adapter.fragment.getActivity(), Hotel_Booking_Multiple.class);
        Bundle b = new Bundle();
        // The six values are read from the fragment at click time under the keys the booking
        // screen gets, so later changes to the fragment fields are picked up.
        b.putString("company_id", adapter.fragment.companyId);
        b.putString("hotel_id", adapter.fragment.hotelId);
        b.putString("hotel_name", adapter.fragment.hotelName);
        b.putString("payment_method", adapter.fragment.paymentMethod);
        b.putString("fromDate", adapter.fragment.dateFrom);
        b.putString("toDate", adapter.fragment.dateTo);
        bookingIntent.putExtras(b);
        adapter.fragment.startActivity(bookingIntent);
    }
}
