/*
 * Turns the multi-day selection in a calendar dialog into a stay date range. On confirm it takes
 * the earliest and latest selected days, writes them to the activity's fromDate and toDate, shows
 * them as short text on the activity and saves them to the "StayDate" preferences before
 * dismissing the dialog. The passed-in dateFormat decides the stored form, while the label uses
 * its own fixed format.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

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
import android.content.Context;

/**
 * Holds the calendar to read, the dialog to close and the activity whose date fields and label it
 * updates.
 */
class DateRangeClickListener5 implements View.OnClickListener {
    final MaterialCalendarView calendarView;
    /**
     * Format for the strings saved to preferences; it comes from the caller, so the saved form
     * follows the caller's choice.
     */
    final DateFormat dateFormat;
    final Dialog dialog;
    final Travel_Merchant_Activity_Theme activity;

    DateRangeClickListener5(Travel_Merchant_Activity_Theme travel_Merchant_Activity_Theme, MaterialCalendarView materialCalendarView, DateFormat dateFormat, Dialog dialog) {
        this.activity = travel_Merchant_Activity_Theme;
        this.calendarView = materialCalendarView;
        this.dateFormat = dateFormat;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // With one day or none selected, nothing happens and the dialog stays open, so a range
        // needs at least two days.
        if (this.calendarView.getSelectedDates().size() > 1) {
            Date date;
            Date date2;
            List arrayList = new ArrayList();
            // The calendar lists the two tapped days first and the days between after them, so the
            // days are put in date order.
            List<CalendarDay> selectedDates = new ArrayList<>(this.calendarView.getSelectedDates());
            Collections.sort(selectedDates, (a, b) -> a.getDate().compareTo(b.getDate()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("selected new date from  ");
            stringBuilder.append(((CalendarDay) selectedDates.get(0)).getDate());
            System.out.println(stringBuilder.toString());
            stringBuilder = new StringBuilder();
            stringBuilder.append("selected new date   to  ");
            stringBuilder.append(((CalendarDay) selectedDates.get(selectedDates.size() - 1)).getDate());
            System.out.println(stringBuilder.toString());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Two separate Calendar objects are needed because the start one may be moved back a
            // day below while the end keeps its value.
            Calendar instance = Calendar.getInstance();
            Calendar instance2 = Calendar.getInstance();
            instance.setTime(((CalendarDay) selectedDates.get(0)).getDate());
            instance2.setTime(((CalendarDay) selectedDates.get(selectedDates.size() - 1)).getDate());
            // The end is the last selected day: picking 3, 4 and 5 March gives 3 to 5 March.
            this.activity.fromDate = instance.getTime();
            this.activity.toDate = instance2.getTime();
            // Equal ends give a zero-night range, so the start is moved one day earlier: 5 Mar to
            // 5 Mar becomes 4 Mar to 5 Mar. Only fromDate changes.
            if (this.activity.toDate.equals(this.activity.fromDate)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("www Date1 is same with Date2");
                stringBuilder.append(this.activity.fromDate);
                stringBuilder.append(" -- ");
                stringBuilder.append(this.activity.toDate);
                System.out.println(stringBuilder.toString());
                instance.add(Calendar.DATE, -1);
                this.activity.fromDate = instance.getTime();
            }
            // Remember both ends so they can be swapped if they come reversed
            date = this.activity.fromDate;
            date2 = this.activity.toDate;
            if (this.activity.toDate.after(this.activity.fromDate)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("xxx Date1 is after Date2");
                stringBuilder.append(this.activity.fromDate);
                stringBuilder.append(" -- ");
                stringBuilder.append(this.activity.toDate);
                System.out.println(stringBuilder.toString());
            }
            // If the end comes before the start, the two saved values are swapped so that fromDate
            // is never after toDate.
            if (this.activity.toDate.before(this.activity.fromDate)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("xxx Date1 is before Date2");
                stringBuilder.append(this.activity.fromDate);
                stringBuilder.append(" -- ");
                stringBuilder.append(this.activity.toDate);
                System.out.println(stringBuilder.toString());
                this.activity.toDate = date;
                this.activity.fromDate = date2;
            }
            // These checks only log the order after any swap; they change no fields.
            if (this.activity.toDate.after(this.activity.fromDate)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("YYYY Date1 is after Date2");
                stringBuilder.append(this.activity.fromDate);
                stringBuilder.append(" -- ");
                stringBuilder.append(this.activity.toDate);
                System.out.println(stringBuilder.toString());
            }
            if (this.activity.toDate.before(this.activity.fromDate)) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("YYYY Date1 is before Date2");
                stringBuilder.append(this.activity.fromDate);
                stringBuilder.append(" -- ");
                stringBuilder.append(this.activity.toDate);
                System.out.println(stringBuilder.toString());
            }
            // Display text such as "03 Mar - 05 Mar". Locale.US keeps English month names.
            DateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM", Locale.US);
            date2 = this.activity.fromDate;
            String format = simpleDateFormat2.format(date2);
            date2 = this.activity.toDate;
            String format2 = simpleDateFormat2.format(date2);
            this.activity.dateText.setText(format + " - " + format2);
            // The same fromDate and toDate are formatted again, this time with the caller's
            // dateFormat, for storage.
            date2 = this.activity.fromDate;
            String format3 = this.dateFormat.format(date2);
            date2 = this.activity.toDate;
            format2 = this.dateFormat.format(date2);
            // Stored in dateFormat's format, not the display one. commit writes synchronously before
            // the dialog closes.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("StayDate", Context.MODE_PRIVATE).edit();
            edit.putString("date_from", format3);
            edit.putString("date_to", format2);
            edit.commit();
            // Dismissing only after the commit means the saved dates are on disk by the time the
            // dialog closes.
            this.dialog.dismiss();
        }
    }
}
