/*
 * Shows a days/nights summary for the range picked in the date selection calendar. It rereads the
 * calendar's selected dates instead of using the listener's own argument.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.List;

class DateRangeSelectionListener implements OnRangeSelectedListener {
    final Date_Selection selection;
    final TextView summary;

    DateRangeSelectionListener(Date_Selection selection, TextView summary) {
        this.selection = selection;
        this.summary = summary;
    }

    @Override
    public void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates) {
        List<CalendarDay> date = new ArrayList<CalendarDay>();
        // The list comes from selection.calendarView, so it reflects the calendar state at
        // callback time; it must hold at least one date, because get(0) runs next.
        date = selection.calendarView.getSelectedDates();
        System.out.println("selected new date from  " + date.get(0).getDate());
        System.out.println("selected new date   to  " + date.get(date.size() - 1).getDate());
        // Days counts every selected date and nights is one less; e.g. three dates give "3 days, 2
        // nights".
        int days = date.size();
        int night = date.size() - 1;
        // Exactly two dates mean one night, so the singular night string is used: "2 days, 1
        // night". Any other count uses the plural nights string.
        if (days == 2) {
            summary.setText(days + " " + selection.resources.getString(R.string.days) + ", " + night + " " + selection.resources.getString(R.string.night));

        } else {
            summary.setText(days + " " + selection.resources.getString(R.string.days) + ", " + night + " " + selection.resources.getString(R.string.nights));
        }
    }
}
