package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

/**
 * Ignores the widget, date and selection flag on every call and resets the label to the
 * choose_date string resource.
 */
class ProductListDateSelectedListener implements com.prolificinteractive.materialcalendarview.v {
    final EC_Product_List list;
    final TextView view;

    ProductListDateSelectedListener(EC_Product_List list, TextView view) {
        this.list = list;
        this.view = view;
    }

    @Override
    public void a(MaterialCalendarView widget, com.prolificinteractive.materialcalendarview.c_2 date, boolean selected) {
        view.setText(list.resources.getString(R.string.choose_date));
    }
}
