/*
 * Reacts to any day tap on the MaterialCalendarView by putting the localized choose_date string
 * from the Date_Selection screen's resources into the given TextView.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class DateSelectionListener implements OnDateSelectedListener {
    final Date_Selection selection;
    final TextView dateView;
    DateSelectionListener(Date_Selection date_Selection, TextView dateView) {
        selection = date_Selection;
        this.dateView = dateView;
    }
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The date and the selected flag are ignored, so every selection and deselection shows the
        // same text.
        dateView.setText(selection.resources.getString(R.string.choose_date));
    }
}
