/*
 * Date selection handler that resets a label on the vendor product fragment.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class DatePickerResetListener implements OnDateSelectedListener {
    final VendorProductFragment fragment;
    final TextView label;

    DatePickerResetListener(VendorProductFragment fragment, TextView label) {
        this.fragment = fragment;
        this.label = label;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // This runs for selections and deselections alike and ignores the date, so any change sets
        // the label to the fixed text.
        label.setText("Choose Date");
    }
}
