package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class HotelBookingDialogListener implements DialogInterface.OnClickListener {
    final DashboardBookingDateClickListener holder;
    final String fromDate;
    final String toDate;
    /**
     * The dates are captured when the dialog is built, not read when it is confirmed.
     */
    HotelBookingDialogListener(DashboardBookingDateClickListener listener, String from, String to) {
        holder = listener;
        fromDate = from;
        toDate = to;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(holder.host.booking.context, Hotel_Booking_Multiple.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", holder.item.getCompanyId());
        bundle.putString("hotel_id", holder.item.getHotelId());
        bundle.putString("hotel_name", holder.item.getHotelName());
        // The payment method is always sent as an empty string.
        bundle.putString("payment_method", "");
        bundle.putString("fromDate", fromDate);
        bundle.putString("toDate", toDate);
        intent.putExtras(bundle);
        holder.host.booking.startActivity(intent);
    }
}
