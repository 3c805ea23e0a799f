/*
 * Handles a click on a booking row of the dashboard's hotel booking adapter by leading into a new
 * booking. The dayDifference fixed at construction picks the path. A negative value shows a
 * confirmation dialog whose Continue button gets new dates through HotelBookingDialogListener.
 * Zero or more starts Hotel_Booking_Multiple directly with the item's own dates. Both paths carry
 * dates as dd-MM-yyyy strings.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class DashboardBookingDateClickListener implements View.OnClickListener {
    final Dashboard_Booking.HotelBookingAdapter host;
    final int dayDifference;
    final Dashboard_Booking.BookingItem item;

    DashboardBookingDateClickListener(Dashboard_Booking.HotelBookingAdapter host, int dayDifference, Dashboard_Booking.BookingItem item) {
        this.host = host;
        this.dayDifference = dayDifference;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Zero counts as not passed, so a booking whose day difference is 0 keeps its stored dates
        // in the else branch.
        if (dayDifference < 0) {
            // Requested date has passed: offer tomorrow and the day after instead
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1); // number of days to add
            Date startDate = calendar.getTime();
            // The second add moves the same Calendar one more day, so start is today plus one and
            // end is today plus two, a one-night range.
            calendar.add(Calendar.DATE, 1);
            Date endDate = calendar.getTime();
            // Locale.US keeps the digits ASCII whatever the device language, in the same
            // dd-MM-yyyy form the else branch produces.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            final String from = dateFormat.format(startDate);
            final String to = dateFormat.format(endDate);
            AlertDialog.Builder dates = new AlertDialog.Builder(host.booking.context);
            dates.setTitle(host.booking.resources.getString(R.string.additional_booking));
            dates.setMessage(host.booking.resources.getString(R.string.your_requested_date_has_passed_do_you_want_to_continue_booking_with_new_date));
            // The computed from and to go to HotelBookingDialogListener together with this
            // listener, and the dialog itself starts nothing.
            dates.setPositiveButton(host.booking.resources.getString(R.string.continue_text), new HotelBookingDialogListener(this, from, to));
            dates.setNegativeButton(host.booking.resources.getString(R.string.cancel), new NoOpDialogListener(this));
            AlertDialog dateOption = dates.create();
            dateOption.show();
        } else {
            // Item dates are read as yyyy-MM-dd and rewritten as dd-MM-yyyy for the booking
            // screen.
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String fromItem = item.getDateFrom();
            String toItem = item.getDateTo();
            String recieved = "";
            String recieved1 = "";
            SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            try {
                Date dateObj = curFormater.parse(fromItem);
                Date dateObject = curFormater.parse(toItem);
                // Both strings are assigned only after both parses succeed, so a ParseException on
                // either date leaves both empty and the activity still starts with empty dates.
                recieved = dateFormatter.format(dateObj);
                recieved1 = dateFormatter.format(dateObject);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(host.booking.context, Hotel_Booking_Multiple.class);
            Bundle b = new Bundle();
            b.putString("fromDate", recieved);
            b.putString("toDate", recieved1);
            b.putString("hotel_id", item.getHotelId());
            b.putString("hotel_name", item.getHotelName());
            b.putString("company_id", item.getCompanyId());
            // promo_code is always sent empty on this path.
            b.putString("promo_code", "");
            intent.putExtras(b);
            // The activity is started through host.booking, whose context also built the intent.
            host.booking.startActivity(intent);
        }
    }
}
