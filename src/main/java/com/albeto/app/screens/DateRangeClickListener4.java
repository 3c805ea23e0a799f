/*
 * Confirm handler for a calendar dialog that turns the widget's selected dates into a start and
 * end date on the home screen. It reads the first and last selected days, then adjusts and orders
 * them. It writes them to the home's startDate and endDate fields, shows them as a short label in
 * dateText and closes the dialog. With fewer than two selected dates it does nothing and the
 * dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeClickListener4 implements View.OnClickListener {
    final Dialog dialog;
    final com.prolificinteractive.materialcalendarview.MaterialCalendarView widget;
    final Home_C3 home;

    DateRangeClickListener4(Home_C3 home, com.prolificinteractive.materialcalendarview.MaterialCalendarView materialCalendarView, Dialog dialog) {
        this.home = home;
        this.widget = materialCalendarView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.widget.getSelectedDates().size() > 1) {
            new ArrayList();
            List selected = this.widget.getSelectedDates();
            System.out.println("selected new date from  " + ((CalendarDay) selected.get(0)).getDate());
            System.out.println("selected new date   to  " + ((CalendarDay) selected.get(selected.size() - 1)).getDate());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal_end = Calendar.getInstance();
            Calendar cal_end2 = Calendar.getInstance();
            cal_end.setTime(((CalendarDay) selected.get(0)).getDate());
            cal_end2.setTime(((CalendarDay) selected.get(selected.size() - 1)).getDate());
            // With three or more dates the end is pushed one day past the last selected day; with
            // exactly two it stays on the last day. Example: 10, 11 and 12 March give 10 March to
            // 13 March.
            if (selected.size() > 2) {
                cal_end2.add(Calendar.DATE, 1);
            }
            this.home.startDate = cal_end.getTime();
            this.home.endDate = cal_end2.getTime();
            // If both ends are the same instant the start moves back one day, so the stored range
            // never has zero length.
            if (this.home.endDate.equals(this.home.startDate)) {
                System.out.println("www Date1 is same with Date2" + this.home.startDate + " -- " + this.home.endDate);
                cal_end.add(Calendar.DATE, -1);
                this.home.startDate = cal_end.getTime();
            }
            Date starting_date = this.home.startDate;
            Date ending_date = this.home.endDate;
            if (this.home.endDate.after(this.home.startDate)) {
                System.out.println("xxx Date1 is after Date2" + this.home.startDate + " -- " + this.home.endDate);
            }
            // The starting_date and ending_date copies taken above let the two fields be swapped,
            // so from here on startDate is never after endDate.
            if (this.home.endDate.before(this.home.startDate)) {
                System.out.println("xxx Date1 is before Date2" + this.home.startDate + " -- " + this.home.endDate);
                this.home.endDate = starting_date;
                this.home.startDate = ending_date;
            }
            if (this.home.endDate.after(this.home.startDate)) {
                System.out.println("YYYY Date1 is after Date2" + this.home.startDate + " -- " + this.home.endDate);
            }
            if (this.home.endDate.before(this.home.startDate)) {
                System.out.println("YYYY Date1 is before Date2" + this.home.startDate + " -- " + this.home.endDate);
            }
            String from;
            // Only day and short English month are shown, for example 10 Mar - 13 Mar; the year is
            // kept only in the Date fields.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMM", Locale.US);
            from = simpleDateFormat2.format(this.home.startDate);
            String to = simpleDateFormat2.format(this.home.endDate);
            this.home.dateText.setText(from + " - " + to);
            this.dialog.dismiss();
        }
    }
}
