/*
 * Resets a date label to the localized choose-date prompt whenever the calendar reports a
 * selection change.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarDateSelectListener implements OnDateSelectedListener {

    final PackageDatePicker host;
    final TextView dateText;

    CalendarDateSelectListener(PackageDatePicker host, TextView dateText) {
        this.host = host;
        this.dateText = dateText;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // The chosen date and the selected flag are not read, so a deselect also resets the label;
        // the text comes from host.resources, which must already hold the current locale's
        // resources.
        dateText.setText(host.resources.getString(R.string.choose_date));
    }
}
