/*
 * Reacts to a month change by recording the new month index, resetting the day index to 0 and
 * rebuilding the day picker for the selected year and the new month.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.NumberPicker;

class PackageBookingValueListener implements NumberPicker.OnValueChangeListener {

    final Package_Booking_List list;
    final NumberPicker picker;

    PackageBookingValueListener(Package_Booking_List packageBookingList,
                         NumberPicker npDays) {
        this.list = packageBookingList;
        this.picker = npDays;
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
        String selectedYear = list.yearValues[list.selectedYearIndex];
        // newVal indexes monthValues directly, so the month picker's range must fit that array.
        String selectedMonth = list.monthValues[newVal];

        list.selectedMonthIndex = newVal;
        list.selectedDayIndex = 0;

        // The range is reset to 0..0 and the displayed values cleared before fillDayPicker runs,
        // so a new day list of any length can be set without clashing with the old range.
        picker.setMinValue(0);
        picker.setMaxValue(0);
        picker.setDisplayedValues(null);
        picker.setVisibility(View.GONE);

        list.fillDayPicker(selectedYear, selectedMonth, picker);
    }
}
