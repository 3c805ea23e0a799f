/*
 * Number picker handler that stores the newly picked value as the package list's selected day
 * index.
 */
package com.albeto.app.screens;

import android.widget.NumberPicker;

class PackageValueChangeListener implements NumberPicker.OnValueChangeListener {
    final Package_Booking_List list;

    PackageValueChangeListener(Package_Booking_List list) {
        this.list = list;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldValue, int newValue) {
        // The year and month lookups run first, so an out-of-range stored index throws before the
        // day index is saved.
        String selectedYear = list.yearValues[list.selectedYearIndex];
        String selectedMonth = list.monthValues[list.selectedMonthIndex];
        list.selectedDayIndex = newValue;
    }
}
