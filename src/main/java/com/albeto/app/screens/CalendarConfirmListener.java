/*
 * Confirms a date from a calendar dialog. When at least one day is selected, the first one is
 * formatted and handed to the package date picker's booking list, and then the dialog closes. With
 * no selection the click does nothing and the dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CalendarConfirmListener implements android.view.View.OnClickListener {
    final Dialog dialog;
    final PackageDatePicker picker;
    final MaterialCalendarView calendarView;
    CalendarConfirmListener(PackageDatePicker packageDatePicker, MaterialCalendarView materialCalendarView, Dialog dialog) {
        this.picker = packageDatePicker;
        this.calendarView = materialCalendarView;
        this.dialog = dialog;
    }
    public void onClick(View view) {
        List date;
        if (this.calendarView.getSelectedDates().size() > 0) {
            date = new ArrayList();
            List selectedDates = this.calendarView.getSelectedDates();
            System.out.println("selected new date from  " + ((CalendarDay) selectedDates.get(0)).getDate());
            // The day passes through a Calendar, and getTime hands back the same instant that was
            // set.
            Calendar instance = Calendar.getInstance();
            instance.setTime(((CalendarDay) selectedDates.get(0)).getDate());
            Date time = instance.getTime();
            // The US locale keeps English month abbreviations in the "dd MMM yyyy" text whatever
            // the device language is.
            String stringDate = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(time);
            this.picker.openBookingList(stringDate);
            dialog.dismiss();
        }
    }
}
