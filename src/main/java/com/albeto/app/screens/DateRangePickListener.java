/*
 * Confirms a range picked on a MaterialCalendarView for Membership_Package_List. With at least two
 * days selected, it sorts them and takes the earliest and latest as the list's startDate and
 * endDate. It then keeps the two from being equal, puts them in order, writes a day-month label to
 * dateText and closes the dialog. With one day or none selected, the click does nothing and the
 * dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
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

class DateRangePickListener implements View.OnClickListener {
    final Membership_Package_List list;
    final MaterialCalendarView calendarView;
    final Dialog dialog;

    DateRangePickListener(Membership_Package_List list, MaterialCalendarView calendarView, Dialog dialog) {
        this.list = list;
        this.calendarView = calendarView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A single selected day is not enough for a range, so the dialog stays open until a second
        // day is picked.
        if (calendarView.getSelectedDates().size() > 1) {

            List<CalendarDay> selectedDates = new ArrayList<CalendarDay>();
            // The calendar lists the two tapped days first and the days between after them, so the
            // days are put in date order.
            selectedDates = new ArrayList<>(calendarView.getSelectedDates());
            Collections.sort(selectedDates, (a, b) -> a.getDate().compareTo(b.getDate()));

            System.out.println("selected new date from  " + selectedDates.get(0).getDate());
            System.out.println("selected new date   to  " + selectedDates.get((selectedDates.size()) - 1).getDate());

            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar c = Calendar.getInstance();
            Calendar c2 = Calendar.getInstance();
            // Copying the dates through Calendar lets startDate be moved by whole days below
            // without touching the CalendarDay objects.
            c.setTime(selectedDates.get(0).getDate());
            c2.setTime(selectedDates.get((selectedDates.size()) - 1).getDate());

            list.startDate = c.getTime();
            list.endDate = c2.getTime();

            // Equal ends are pushed apart by moving the start back one day, so a 5 to 5 range
            // becomes 4 to 5 and always spans at least one day.
            if (list.endDate.equals(list.startDate)) {
                System.out.println("www Date1 is same with Date2" + list.startDate + " -- " + list.endDate);
                c.add(Calendar.DATE, -1);
                list.startDate = c.getTime();
            }

            // The values before the swap are kept so that the swap below can exchange them.
            Date myStartDate = list.startDate;
            Date myEndDate = list.endDate;


            if (list.endDate.after(list.startDate)) {
                System.out.println("xxx Date1 is after Date2" + list.startDate + " -- " + list.endDate);
            }


            // swap so that the range always runs forward
            if (list.endDate.before(list.startDate)) {
                System.out.println("xxx Date1 is before Date2" + list.startDate + " -- " + list.endDate);
                list.endDate = myStartDate;
                list.startDate = myEndDate;
            }


            if (list.endDate.after(list.startDate)) {
                System.out.println("YYYY Date1 is after Date2" + list.startDate + " -- " + list.endDate);
            }

            if (list.endDate.before(list.startDate)) {
                System.out.println("YYYY Date1 is before Date2" + list.startDate + " -- " + list.endDate);
            }

            // The label shows day and month only, e.g. "03 Mar - 05 Mar". The year is not shown.
            DateFormat df = new SimpleDateFormat("dd MMM", Locale.US);
            String StartDateS = df.format(list.startDate);
            String EndDateS = df.format(list.endDate);

            // dateText is the only visible change on the list, while startDate and endDate keep
            // the full dates, year included.
            list.dateText.setText(StartDateS + " - " + EndDateS);

            dialog.dismiss();
        }
    }
}
