/*
 * Range-selection listener for a package date picker calendar that only prints the first and last
 * selected dates to standard output. It keeps no state and changes nothing on the picker.
 */
package com.albeto.app.screens;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.List;

class CalendarDateChangeListener implements OnRangeSelectedListener {
    final PackageDatePicker owner;
    final MaterialCalendarView calendar;

    CalendarDateChangeListener(PackageDatePicker outer, MaterialCalendarView calendar) {
        this.owner = outer;
        this.calendar = calendar;
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        List<CalendarDay> chosenDates = new ArrayList<CalendarDay>();
        // The range is read from the stored calendar, not from the dates argument. get(0) assumes
        // at least one date is selected; an empty list would throw IndexOutOfBoundsException.
        List<CalendarDay> datesc = calendar.getSelectedDates();
        System.out.println("selected new date from  "+ datesc.get(0).getDate());
        System.out.println("selected new date   to  "+ datesc.get(datesc.size()-1).getDate());
    }
}
