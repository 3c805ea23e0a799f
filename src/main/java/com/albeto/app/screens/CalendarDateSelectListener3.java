/*
 * Handles a day picked in a calendar on the product detail screen. It stores the day as a
 * year-month-day string in a one-slot array shared with the caller and in the screen's
 * currentDate. It then labels the given text view as today's date or as an order date, depending
 * on whether the day matches the screen's selectedDate.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class CalendarDateSelectListener3 implements OnDateSelectedListener {

    final FO_Product_Detail detail;
    final String[] dateHolder;
    final TextView label;

    CalendarDateSelectListener3(FO_Product_Detail detail, String[] dateHolder, TextView label) {
        this.detail = detail;
        this.dateHolder = dateHolder;
        this.label = label;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

        System.out.println("Date selected: " + date.getYear() + "/" + (date.getMonth() + 1) + "/" + date.getDay());
        String chosenDate = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();

        // Slot 0 is how the creator reads the chosen day back. The month is shifted by one and not
        // padded, so a month value of 2 with day 5 is stored as year-3-5.
        dateHolder[0] = date.getYear() + "-" + (date.getMonth() + 1) + "-" + date.getDay();
        detail.currentDate = dateHolder[0];
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {

            Date date1 = sdf.parse(chosenDate);
            // selectedDate is formatted and parsed back so that its time of day is dropped. The
            // Date comparison below then matches on the calendar day alone.
            Date date2 = sdf.parse(new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US).format(detail.selectedDate));

            // Both branches format the same string; only the label prefix differs.
            if (date1.equals(date2)) {
                String formattedDate = detail.formatDate(chosenDate);
                label.setText(detail.getResources().getString(R.string.today) + "  " + formattedDate);
            } else {
                String formattedDate = detail.formatDate(chosenDate);
                label.setText(detail.getResources().getString(R.string.order_date) + "  " + formattedDate);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
