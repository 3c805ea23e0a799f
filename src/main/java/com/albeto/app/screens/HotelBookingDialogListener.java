/*
 * On a dialog button click, opens Hotel_Booking_Multiple for the hotel of the item held by the
 * DashboardBookingDateClickListener, carrying the from and to dates captured when this listener
 * was built.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

class HotelBookingDialogListener implements DialogInterface.OnClickListener {
    final DashboardBookingDateClickListener listener;
    final String fromDate;
    final String toDate;
    HotelBookingDialogListener(DashboardBookingDateClickListener listener, String from, String to) {
        this.listener = listener;
        fromDate = from;
        toDate = to;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is not checked, so any button of the dialog leads here.
        Intent intent = new Intent(listener.host.booking.context, Hotel_Booking_Multiple.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", listener.item.getCompanyId());
        bundle.putString("hotel_id", listener.item.getHotelId());
        bundle.putString("hotel_name", listener.item.getHotelName());
        // payment_method is always sent as an empty string from this path, while the company,
        // hotel and name values come from the item at click time.
        bundle.putString("payment_method", "");
        bundle.putString("fromDate", fromDate);
        bundle.putString("toDate", toDate);
        intent.putExtras(bundle);
        listener.host.booking.startActivity(intent);
    }
}
