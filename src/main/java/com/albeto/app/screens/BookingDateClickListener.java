/*
 * Builds a check-in date from the tapped item holder, stores it on the Package_Booking_List,
 * notifies the list and closes the date dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class BookingDateClickListener implements View.OnClickListener {
    private final Package_Booking_List list;
    private final ItemHolder dateSource;
    private final Dialog dialog;

    BookingDateClickListener(Package_Booking_List list, ItemHolder dateSource, Dialog dialog) {
        this.list = list;
        this.dateSource = dateSource;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Locale.US makes the month abbreviation parse in English whatever the device language is.
        DateFormat df = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        try {
            // Joined in the pattern's order, so value must hold the day, description the month
            // abbreviation and label the year.
            list.checkInDate = df.parse(dateSource.getValue() + " " + dateSource.getDescription() + " " + dateSource.getLabel());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a parse failure checkInDate keeps its earlier value, and that value is still passed
        // on and the dialog still closes.
        list.onCheckInDateChanged(list.checkInDate);
        dialog.dismiss();
    }
}
