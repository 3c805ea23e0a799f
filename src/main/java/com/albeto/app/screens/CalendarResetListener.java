/*
 * Resets a label to the fixed text "Choose Date" whenever a date on a MaterialCalendarView is
 * selected or deselected. The date and the selected flag passed in are not read, so both cases
 * give the same text.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarResetListener implements OnDateSelectedListener {

    final EC_ProductList_Vendor owner;
    final TextView view;

    CalendarResetListener(EC_ProductList_Vendor owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        this.view.setText("Choose Date");
    }
}
