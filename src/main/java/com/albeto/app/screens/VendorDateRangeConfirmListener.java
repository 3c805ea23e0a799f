/*
 * Applies the days picked in a calendar dialog to a vendor product list filter item. The selected
 * days are sorted and the first gives the start. When isRange is set the last day gives the end;
 * otherwise the end repeats the start. Both dates go into the two text views in display form and
 * into the item as Unix seconds, and then the dialog is dismissed.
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

class VendorDateRangeConfirmListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;
    final MaterialCalendarView calendarView;
    final boolean isRange;
    final TextView startText;
    final TextView endText;
    final EC_ProductList_Vendor.FilterMainItem item;
    final Dialog dialog;

    VendorDateRangeConfirmListener(
            EC_ProductList_Vendor vendor,
            MaterialCalendarView calendarView,
            boolean isRange,
            TextView startText,
            TextView endText,
            EC_ProductList_Vendor.FilterMainItem item,
            Dialog dialog) {
        this.vendor = vendor;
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
            // The end is the last selected day: 1, 2 and 3 Mar selected give an end of 3 Mar.
            cal2.setTime(dates.get(dates.size() - 1).getDate());
        } else {
            // In single-date mode the start and end both come from the first sorted day.
            cal2.setTime(dates.get(0).getDate());
        }

        Date date1 = cal.getTime();
        Date date2 = cal2.getTime();

        if (isRange) {
            // With isRange set and only one day picked, the start and end are equal, so the start
            // moves one calendar day earlier. Picking day D yields D minus one day to D, which
            // keeps the end after the start.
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

        // Locale.US fixes English month abbreviations in the dd MMM yyyy text, whatever the device
        // language is.
        DateFormat df2 = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        String data1 = df2.format(date1);
        String data2 = df2.format(date2);

        startText.setText(data1);
        endText.setText(data2);
        // getTime is in milliseconds, so dividing by 1000 stores whole seconds; 172800000 becomes
        // 172800.
        item.setStartDate(date1.getTime() / 1000);
        item.setEndDate(date2.getTime() / 1000);
        // This is reached only when at least one day is selected, after the views and the item
        // hold the new values.
        dialog.dismiss();
    }
}
