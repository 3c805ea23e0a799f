/*
 * Turns a multi-day selection in a calendar dialog into the owner's startDate and endDate. It then
 * writes them into dateView as "dd MMM - dd MMM" and closes the dialog. With fewer than two
 * selected days, a tap does nothing and the dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeSelectListener implements View.OnClickListener {
    final Membership_Package_List_More owner;
    final MaterialCalendarView calendarView;
    final Dialog dialog;

    DateRangeSelectListener(Membership_Package_List_More membership_Package_List_More, MaterialCalendarView materialCalendarView, Dialog dialog) {
        this.owner = membership_Package_List_More;
        this.calendarView = materialCalendarView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The range is read only when at least two days are selected, so both ends can be looked
        // up by index.
        if (this.calendarView.getSelectedDates().size() > 1) {
            new ArrayList();
            // The first and last list entries are taken as the range ends. The calendar lists the two
            // tapped days first and the days between after them, so the days are put in date order.
            List<com.prolificinteractive.materialcalendarview.CalendarDay> dates = new ArrayList<>(this.calendarView.getSelectedDates());
            Collections.sort(dates, (a, b) -> a.getDate().compareTo(b.getDate()));
            System.out.println("selected new date from  " + ((com.prolificinteractive.materialcalendarview.CalendarDay) dates.get(0)).getDate());
            System.out.println("selected new date   to  " + ((com.prolificinteractive.materialcalendarview.CalendarDay) dates.get(dates.size() - 1)).getDate());
            new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Calendar copies are used so that a day can be subtracted from the start below.
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(((com.prolificinteractive.materialcalendarview.CalendarDay) dates.get(0)).getDate());
            cal2.setTime(((com.prolificinteractive.materialcalendarview.CalendarDay) dates.get(dates.size() - 1)).getDate());
            // The end is the last date, e.g. days 10, 11, 12 give end day 12.
            this.owner.startDate = cal1.getTime();
            this.owner.endDate = cal2.getTime();
            // If both ends fall on the same day, the start is moved one day back so that it lies
            // before the end. For example, 12 to 12 becomes 11 to 12.
            if (this.owner.endDate.equals(this.owner.startDate)) {
                System.out.println("www Date1 is same with Date2" + this.owner.startDate + " -- " + this.owner.endDate);
                cal1.add(Calendar.DATE, -1);
                this.owner.startDate = cal1.getTime();
            }
            // Both ends are held in locals before the check below, so they can be exchanged
            // without losing either value.
            Date tempDate2 = this.owner.startDate;
            Date tempEnddate = this.owner.endDate;
            // These comparisons and the ones after the swap only print to the log and change no
            // state.
            if (this.owner.endDate.after(this.owner.startDate)) {
                System.out.println("xxx Date1 is after Date2" + this.owner.startDate + " -- " + this.owner.endDate);
            }
            // Swap the range ends when the end lies before the start
            if (this.owner.endDate.before(this.owner.startDate)) {
                System.out.println("xxx Date1 is before Date2" + this.owner.startDate + " -- " + this.owner.endDate);
                this.owner.endDate = tempDate2;
                this.owner.startDate = tempEnddate;
            }
            if (this.owner.endDate.after(this.owner.startDate)) {
                System.out.println("YYYY Date1 is after Date2" + this.owner.startDate + " -- " + this.owner.endDate);
            }
            if (this.owner.endDate.before(this.owner.startDate)) {
                System.out.println("YYYY Date1 is before Date2" + this.owner.startDate + " -- " + this.owner.endDate);
            }
            // Locale.US fixes English month abbreviations. For example, 5 March and 9 March give
            // "05 Mar - 09 Mar".
            DateFormat formatter = new SimpleDateFormat("dd MMM", Locale.US);
            String formattedStart = formatter.format(this.owner.startDate);
            String formattedEnd = formatter.format(this.owner.endDate);
            this.owner.dateView.setText(formattedStart + " - " + formattedEnd);
            // The dialog is dismissed only after dateView shows the new range.
            this.dialog.dismiss();
        }
    }
}
