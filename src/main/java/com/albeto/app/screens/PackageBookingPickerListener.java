package com.albeto.app.screens;

import android.widget.NumberPicker;
import android.view.View;

/**
 * Year picker listener: choosing a year resets and refills the month and day pickers.
 */
class PackageBookingPickerListener
    implements android.widget.NumberPicker.OnValueChangeListener
{

    PackageBookingPickerListener(Package_Booking_List bookingList, NumberPicker monthPicker, NumberPicker dayPicker)
    {
        this.bookingList = bookingList;
        this.monthPicker = monthPicker;
        this.dayPicker = dayPicker;
    }

    @Override
    public void onValueChange(NumberPicker yearPicker, int oldVal, int newVal)
    {
        // newVal is the new picker value and serves as an index into yearValues.
        String selectedYear = bookingList.yearValues[newVal];
        bookingList.selectedYearIndex = newVal;
        // The range shrinks to 0 and the labels clear before refilling, since NumberPicker rejects
        // a label array shorter than its range.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(0);
        monthPicker.setDisplayedValues(null);
        monthPicker.setVisibility(View.GONE);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(0);
        dayPicker.setDisplayedValues(null);
        dayPicker.setVisibility(View.GONE);
        // Month and day restart at the first entry; the day picker is filled only after
        // fillMonthPicker runs.
        bookingList.selectedMonthIndex = 0;
        bookingList.selectedDayIndex = 0;
        bookingList.fillMonthPicker(selectedYear, monthPicker);
        bookingList.fillDayPicker(selectedYear, bookingList.monthValues[0], dayPicker);
    }

    final Package_Booking_List bookingList;
    final NumberPicker monthPicker;
    final NumberPicker dayPicker;
}
