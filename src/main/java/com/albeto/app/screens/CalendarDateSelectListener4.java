/*
 * Confirms a date picked in a calendar dialog. The first selected date becomes the list's check-in
 * date, the list is told of the change, and the dialog closes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

class CalendarDateSelectListener4 implements View.OnClickListener {
    final MaterialCalendarView calendar;
    final Package_Booking_List list;
    final Dialog dialog;

    CalendarDateSelectListener4(Package_Booking_List list, MaterialCalendarView calendar, Dialog dialog) {
        this.list = list;
        this.calendar = calendar;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With no date selected the click does nothing and the dialog stays open.
        if (calendar.getSelectedDates().size()>0){
            List<CalendarDay> selectedDates = new ArrayList<>();
            selectedDates = calendar.getSelectedDates();

            System.out.println("selected new date from  "+selectedDates.get(0).getDate());

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal = Calendar.getInstance();
            // Only the first selected date is used; any further selections are ignored.
            cal.setTime(selectedDates.get(0).getDate());

            list.checkInDate = cal.getTime();

            // The field is set before this callback, so onCheckInDateChanged sees the new value
            // both as its argument and on the list.
            list.onCheckInDateChanged(list.checkInDate);
            dialog.dismiss();
        }

    }
}
