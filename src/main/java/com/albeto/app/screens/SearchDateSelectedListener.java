/*
 * Reacts to a date pick in a MaterialCalendarView on EC_Product_BySearch by setting the given text
 * view to the fixed text "Choose Date". The date and the selected flag are not used.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

class SearchDateSelectedListener implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    final EC_Product_BySearch search;
    final TextView view;

    SearchDateSelectedListener(EC_Product_BySearch search, TextView view) {
        this.search = search;
        this.view = view;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        view.setText("Choose Date");
    }
}
