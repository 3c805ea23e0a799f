package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens multi-room booking for the fragment's hotel.
 */
class HotelBookingLaunchListener implements android.view.View.OnClickListener {
    final HotelRoomListFragment.RoomAdapter holder;

    HotelBookingLaunchListener(HotelRoomListFragment.RoomAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Intent bookingIntent = new Intent(holder.fragment.getActivity(), Hotel_Booking_Multiple.class);
        Bundle b = new Bundle();
        // Values are read from the fragment at click time. The keys must match what
        // Hotel_Booking_Multiple reads: fromDate and toDate are camelCase, the others snake_case.
        b.putString("company_id", holder.fragment.companyId);
        b.putString("hotel_id", holder.fragment.hotelId);
        b.putString("hotel_name", holder.fragment.hotelName);
        b.putString("payment_method", holder.fragment.paymentMethod);
        b.putString("fromDate", holder.fragment.dateFrom);
        b.putString("toDate", holder.fragment.dateTo);
        bookingIntent.putExtras(b);
        holder.fragment.startActivity(bookingIntent);
    }
}
