/*
 * Handles a new year on PackageDatePicker's year picker by storing its index, clearing and hiding
 * the month and day pickers, then rebuilding both for that year, with the days built for the first
 * month.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.NumberPicker;

class PickerValueChangeListener implements NumberPicker.OnValueChangeListener {
    final PackageDatePicker datePicker;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
    PickerValueChangeListener(PackageDatePicker packageDatePicker, NumberPicker monthPicker, NumberPicker dayPicker) {
        datePicker = packageDatePicker;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
    }
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // newVal is an index into yearValues and must lie within its bounds.
        String selectedYear = datePicker.yearValues[newVal];
        datePicker.yearIndex = newVal;
        // Reset month and day pickers before refilling them for the new year
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(0);
        monthPicker.setDisplayedValues(null);
        monthPicker.setVisibility(View.GONE);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(0);
        dayPicker.setDisplayedValues(null);
        dayPicker.setVisibility(View.GONE);
        // Both indices go back to 0 so the stored selection matches monthValues[0], which the day
        // picker is rebuilt for.
        datePicker.monthIndex = 0;
        datePicker.dayIndex = 0;
        // setupMonthPicker runs first, since the day picker is built from monthValues[0] right
        // after it.
        datePicker.setupMonthPicker(selectedYear, monthPicker);
        datePicker.setupDayPicker(selectedYear, datePicker.monthValues[0], dayPicker);
    }
}
