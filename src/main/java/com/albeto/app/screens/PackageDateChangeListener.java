/*
 * Reacts to a date range chosen on a MaterialCalendarView by reading the calendar's selected dates
 * and printing the first and last of them to standard output.
 */
package com.albeto.app.screens;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.List;

class PackageDateChangeListener implements OnRangeSelectedListener {

    final Package_Booking_List owner;
    final MaterialCalendarView calendarView;

    PackageDateChangeListener(Package_Booking_List owner, MaterialCalendarView calendarView) {
        this.owner = owner;
        this.calendarView = calendarView;
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        new ArrayList<>();
        // The selection is read from the stored calendarView rather than from the dates argument,
        // and index 0 and the last index are printed as the from and to values.
        List<CalendarDay> selected = this.calendarView.getSelectedDates();
        System.out.println("selected new date from  " + selected.get(0).getDate());
        System.out.println("selected new date   to  " + selected.get(selected.size() - 1).getDate());
    }
}
