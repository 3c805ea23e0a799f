/*
 * Date listener for EC_Product_ByTypeV2 that sets its label to the fixed text "Choose Date" on
 * every selection event, whatever the date or selected flag, so the label never shows the picked
 * day.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarResetListener2 implements OnDateSelectedListener {
    final TextView dateLabel;
    final EC_Product_ByTypeV2 productTypeActivity;

    CalendarResetListener2(EC_Product_ByTypeV2 productTypeActivity, TextView dateLabel) {
        this.productTypeActivity = productTypeActivity;
        this.dateLabel = dateLabel;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        this.dateLabel.setText("Choose Date");
    }
}
