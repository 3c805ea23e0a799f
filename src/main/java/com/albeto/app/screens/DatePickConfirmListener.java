/*
 * Builds the check-in date from the day, month and year picked in a dialog on
 * Package_Booking_List. It stores the date on the list, notifies the list and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

class DatePickConfirmListener implements View.OnClickListener {
    final Package_Booking_List list;
    final Dialog dialog;

    DatePickConfirmListener(Package_Booking_List list, Dialog dialog) {
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        DateFormat DateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        try {
            // The three picked values are joined with spaces and parsed as dd MMM yyyy in
            // Locale.US, so each must be a two-digit day, a short English month name and a
            // four-digit year.
            list.checkInDate = DateFormat.parse(list.dayValues[list.selectedDayIndex] + " " + list.monthValues[list.selectedMonthIndex] + " " + list.yearValues[list.selectedYearIndex]);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, checkInDate keeps its old value, and that value is what the list is
        // told about.
        list.onCheckInDateChanged(list.checkInDate);
        dialog.dismiss();
    }
}
