/*
 * Reacts to a date pick in a MaterialCalendarView on EC_Product_List by setting the given text
 * view to the localized choose_date string. The picked date and the selected flag are ignored, so
 * the text is the same on select and deselect.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

class ProductListDateSelectedListener implements com.prolificinteractive.materialcalendarview.OnDateSelectedListener {
    final EC_Product_List list;
    final TextView view;

    ProductListDateSelectedListener(EC_Product_List list, TextView view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.CalendarDay date, boolean selected) {
        view.setText(list.resources.getString(R.string.choose_date));
    }
}
