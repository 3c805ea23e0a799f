/*
 * Listens for date picks on a calendar widget and resets a label to the localized choose-date
 * prompt, taken from the booking list's localizedResources. The selected date and the selected
 * flag are ignored, so every pick shows the same text.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarDateListener implements OnDateSelectedListener {
    final  TextView dateLabel ;
    final  Package_Booking_List bookingList ;

    CalendarDateListener (Package_Booking_List list, TextView view) {
        bookingList = list;
        dateLabel = view;
    }
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        dateLabel.setText(bookingList.localizedResources.getString(R.string.choose_date));

    }


}
