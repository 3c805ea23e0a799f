/*
 * Turns the days picked in a calendar dialog into a from/to pair for the product search filter. It
 * shows both dates on the two text views in dd MMM yyyy form, stores them in the filter item as
 * Unix seconds, and then closes the dialog. In range mode, start comes from the first entry of the
 * selection and end from the last. Otherwise, both come from the first entry.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

class EcDateRangeClickListener implements View.OnClickListener {
    final EC_Product_BySearch search;
    final MaterialCalendarView calendarView;
    final boolean rangeMode;
    final TextView fromView;
    final TextView toView;
    final EC_Product_BySearch.FilterItem callback;
    final Dialog dialog;

    EcDateRangeClickListener(EC_Product_BySearch search, MaterialCalendarView calendarView, boolean rangeMode, TextView fromView, TextView toView, EC_Product_BySearch.FilterItem callback, Dialog dialog) {
        this.search = search;
        this.calendarView = calendarView;
        this.rangeMode = rangeMode;
        this.fromView = fromView;
        this.toView = toView;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Date startDate;
        Date endDate;
        List<CalendarDay> filteredDates = new ArrayList<>();
        // At least one day must be selected; get(0) on an empty list throws, and the dialog stays
        // open.
        List<CalendarDay> rawDates = calendarView.getSelectedDates();
        System.out.println("selected new date from  " + rawDates.get(0).getDate());
        System.out.println("selected new date   to  " + rawDates.get(rawDates.size() - 1).getDate());
        SimpleDateFormat datePattern = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar calStart = Calendar.getInstance();
        Calendar calEnd = Calendar.getInstance();
        calStart.setTime(rawDates.get(0).getDate());
        if (this.rangeMode) {
            calEnd.setTime(rawDates.get(rawDates.size() - 1).getDate());
            if (rawDates.size() > 2) {
                // With more than two days, end moves one day past the last pick:
                // picks 3, 4 and 5 give end 6.
                calEnd.add(Calendar.DATE, 1);
            }
            startDate = calStart.getTime();
            endDate = calEnd.getTime();
            // A range of a single day is widened back by one: picking only day 10 gives start 9
            // and end 10.
            if (endDate.equals(startDate)) {
                System.out.println("www Date1 is same with Date2" + startDate + " -- " + endDate);
                calStart.add(Calendar.DATE, -1);
                startDate = calStart.getTime();
            }
            if (endDate.after(startDate)) {
                System.out.println("xxx Date1 is after Date2" + startDate + " -- " + endDate);
            }
            // If the last entry in the list is earlier than the first, the two are swapped so that
            // start never follows end.
            if (endDate.before(startDate)) {
                System.out.println("xxx Date1 is before Date2" + startDate + " -- " + endDate);
                Date temp = startDate;
                startDate = endDate;
                endDate = temp;
            }
            if (endDate.after(startDate)) {
                System.out.println("YYYY Date1 is after Date2" + startDate + " -- " + endDate);
            }
            if (endDate.before(startDate)) {
                System.out.println("YYYY Date1 is before Date2" + startDate + " -- " + endDate);
            }
        } else {
            // Single-date mode gives a zero-length range with start equal to end.
            calEnd.setTime(rawDates.get(0).getDate());
            startDate = calStart.getTime();
            endDate = calEnd.getTime();
        }
        // Locale.US keeps month names in English whatever the device language.
        DateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String startDateStr = displayFormat.format(startDate);
        String endDateStr = displayFormat.format(endDate);
        this.fromView.setText(startDateStr);
        this.toView.setText(endDateStr);
        // Dividing milliseconds by 1000 gives Unix seconds and drops any remainder: 90,500 ms
        // becomes 90.
        this.callback.setDateFrom(startDate.getTime() / 1000L);
        this.callback.setDateTo(endDate.getTime() / 1000L);
        dialog.dismiss();
    }
}
