/*
 * Confirms a day or a day range picked in a calendar dialog for a product list filter. It sorts
 * the selected days, takes the earliest as the start and, in range mode, the latest as the end,
 * and widens a one-day range back by a day. It writes both days to the from and to labels, stores
 * them on the filter item as epoch seconds, and then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeConfirmListener3 implements View.OnClickListener {

    final Dialog dialog;
    final MaterialCalendarView calendarView;
    final EC_Product_List.FilterItem filter;
    final TextView fromText;
    final TextView toText;
    /**
     * When this is false, only the earliest selected day is used, and start and end become the
     * same day.
     */
    final boolean isRange;
    final EC_Product_List list;

    DateRangeConfirmListener3(EC_Product_List list, MaterialCalendarView calendarView, boolean isRange, TextView fromText, TextView toText, EC_Product_List.FilterItem filter, Dialog dialog) {

        this.list = list;
        this.calendarView = calendarView;
        this.isRange = isRange;
        this.fromText = fromText;
        this.toText = toText;
        this.filter = filter;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {

        // Needs at least one selected day; with none, the dialog stays open. The calendar lists the
        // two tapped days first and the days between after them, so the days are put in date order.
        List<CalendarDay> dates = new ArrayList<>();
        dates = new ArrayList<>(calendarView.getSelectedDates());
        Collections.sort(dates, (a, b) -> a.getDate().compareTo(b.getDate()));
        if (dates == null || dates.isEmpty()) {
            return;
        }

        System.out.println("selected new date from  " + dates.get(0).getDate());
        System.out.println("selected new date   to  " + dates.get(dates.size() - 1).getDate());

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();

        c1.setTime(dates.get(0).getDate());

        if (isRange) {
            // The end is the last selected day.
            c2.setTime(dates.get(dates.size() - 1).getDate());
        } else {
            // In single-day mode the end equals the start, so both labels show the same day and
            // the filter gets equal start and end seconds.
            c2.setTime(dates.get(0).getDate());
        }

        Date date1 = c1.getTime(),
                date2 = c2.getTime();

        // A range covering one day would have equal ends, so the start is moved back one day:
        // picking only day 10 gives day 9 to day 10.
        if (isRange) {
            if (date2.equals(date1)) {
                System.out.println("www Date1 is same with Date2" + date1 + " -- " + date2);
                c1.add(Calendar.DATE, -1);
                date1 = c1.getTime();
            }

            if (date2.after(date1)) {
                System.out.println("xxx Date1 is after Date2" + date1 + " -- " + date2);
            }

            // After sorting, date2 is not before date1, so this swap only guards the order and
            // keeps date1 the earlier day.
            if (date2.before(date1)) {
                System.out.println("xxx Date1 is before Date2" + date1 + " -- " + date2);
                Date tm = date1;
                date1 = date2;
                date2 = tm;
            }

            if (date2.after(date1)) {
                System.out.println("YYYY Date1 is after Date2" + date1 + " -- " + date2);
            } else if (date2.before(date1)) {
                System.out.println("YYYY Date1 is before Date2"
                        + date1 + " -- " + date2);
            }
        }

        // The labels show a two-digit day, a short English month name and a four-digit year. The
        // US locale keeps the month names from following the device language.
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String dateString1 = dateFormat.format(date1);
        String dateString2 = dateFormat.format(date2);

        fromText.setText(dateString1);
        toText.setText(dateString2);

        // Milliseconds become whole seconds by integer division, so 1,500 ms gives 1 s.
        Long startDate = date1.getTime() / 1000L;
        Long endDate = date2.getTime() / 1000L;

        filter.setSelectedStart(startDate);
        filter.setSelectedEnd(endDate);

        // The dialog closes only after both labels and the filter have been set.
        dialog.dismiss();
    }
}
