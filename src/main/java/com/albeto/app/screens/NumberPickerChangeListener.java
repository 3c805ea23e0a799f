/*
 * Rebuilds the day picker whenever the month picker changes, using the owner's current year and
 * the newly chosen month. The owner's month index is updated and its day index goes back to the
 * first entry.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.NumberPicker;

class NumberPickerChangeListener implements android.widget.NumberPicker.OnValueChangeListener {
    final PackageDatePicker owner;
    final NumberPicker picker;

    NumberPickerChangeListener(PackageDatePicker owner, NumberPicker picker) {
        this.owner = owner;
        this.picker = picker;
    }

    @Override
    public void onValueChange(NumberPicker monthPicker, int oldVal, int newVal) {
        // The year comes from the owner's stored yearIndex, so the year picker must keep that
        // index current.
        final String selectedYear = owner.yearValues[owner.yearIndex];
        // newVal is the new value and indexes monthValues directly, so the month picker must start at
        // 0.
        final String selectedMonth = owner.monthValues[newVal];
        owner.monthIndex = newVal;
        // The day index resets to 0 because the old day may not exist in the new month.
        owner.dayIndex = 0;
        // Collapsing the range to 0..0 and clearing the labels before hiding the picker lets
        // setupDayPicker assign a label array of any length without clashing with the old range.
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(null);
        picker.setVisibility(View.GONE);
        owner.setupDayPicker(selectedYear, selectedMonth, picker);
    }
}
