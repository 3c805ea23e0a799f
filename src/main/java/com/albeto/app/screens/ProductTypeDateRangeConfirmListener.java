/*
 * Confirms a date pick from a calendar dialog for one product-type filter item. It sorts the
 * selected days and takes the first as the start; in range mode the last day becomes the end. Both
 * dates are written as text into two views and as Unix seconds into the filter item, and then the
 * dialog closes. Outside range mode the start and end are the same day.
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

class ProductTypeDateRangeConfirmListener implements View.OnClickListener {
    final EC_Product_ByTypeV2 activity;
    final MaterialCalendarView calendarView;
    final boolean isRange;
    final TextView startText;
    final TextView endText;
    final EC_Product_ByTypeV2.FilterItem item;
    final Dialog dialog;

    ProductTypeDateRangeConfirmListener(
            EC_Product_ByTypeV2 activity,
            MaterialCalendarView calendarView,
            boolean isRange,
            TextView startText,
            TextView endText,
            EC_Product_ByTypeV2.FilterItem item,
            Dialog dialog) {
        this.activity = activity;
        this.calendarView = calendarView;
        this.isRange = isRange;
        this.startText = startText;
        this.endText = endText;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View clicked) {
        List<CalendarDay> dates = new ArrayList();
        // Needs at least one selected day; with none, the dialog stays open. The calendar lists the
        // two tapped days first and the days between after them, so the days are put in date order.
        dates = new ArrayList<>(calendarView.getSelectedDates());
        Collections.sort(dates, (a, b) -> a.getDate().compareTo(b.getDate()));
        if (dates.isEmpty()) {
            return;
        }
        System.out.println("selected new date from  " + dates.get(0).getDate());
        System.out.println("selected new date   to  " + dates.get(dates.size() - 1).getDate());
        SimpleDateFormat sdfExtra = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar cal = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal.setTime(dates.get(0).getDate());

        if (isRange) {
            // The end is the last selected day: 1 to 3 Mar selected gives an end of 3 Mar.
            cal2.setTime(dates.get(dates.size() - 1).getDate());
        } else {
            // When it is not a range, the end reuses the first day, so the start and end match.
            cal2.setTime(dates.get(0).getDate());
        }

        Date date1 = cal.getTime();
        Date date2 = cal2.getTime();

        if (isRange) {
            // In range mode a single selected day is widened backwards. Picking only day D gives a
            // start of D minus one day and an end of D, so the end always falls after the start.
            if (date2.equals(date1)) {
                System.out.println("www Date1 is same with Date2" + date1 + " -- " + date2);
                cal.add(Calendar.DATE, -1);
                date1 = cal.getTime();
            }

            if (date2.after(date1)) {
                System.out.println("xxx Date1 is after Date2" + date1 + " -- " + date2);
            }

            // Keep the earlier date as the start.
            if (date2.before(date1)) {
                System.out.println("xxx Date1 is before Date2" + date1 + " -- " + date2);
                Date date = date2;
                date2 = date1;
                date1 = date;
            }

            if (date2.after(date1)) {
                System.out.println("YYYY Date1 is after Date2" + date1 + " -- " + date2);
            }

            if (date2.before(date1)) {
                System.out.println("YYYY Date1 is before Date2" + date1 + " -- " + date2);
            }
        }

        // Locale.US gives a two-digit day, an English three-letter month abbreviation and a
        // four-digit year, whatever the device language is.
        DateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String data1 = df2.format(date1);
        String data2 = df2.format(date2);

        startText.setText(data1);
        endText.setText(data2);
        // getTime is in milliseconds, so dividing by 1000 stores whole seconds; 86400000 is stored
        // as 86400.
        item.setDateFrom(date1.getTime() / 1000);
        item.setDateTo(date2.getTime() / 1000);
        // The dialog closes only on this path, after the views and the item hold the new dates.
        dialog.dismiss();
    }
}
