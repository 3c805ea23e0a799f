/*
 * Resets a date label to the localized choose_date prompt whenever a calendar date changes its
 * selection state.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

class CalendarDateListener2 implements OnDateSelectedListener {
    final Hotel_Booking_Multiple bookingScreen;
    final TextView dateLabel;

    CalendarDateListener2(Hotel_Booking_Multiple booking, TextView label) {
        this.bookingScreen = booking;
        this.dateLabel = label;
    }

    @Override
    public void onDateSelected(MaterialCalendarView view, CalendarDay date, boolean selected) {
        // Runs for both selection and deselection and ignores the date given, so the label shows
        // the prompt rather than the date; the string comes from the booking screen's
        // localizedResources, so it follows the app's chosen language.
        this.dateLabel.setText(this.bookingScreen.localizedResources.getString(R.string.choose_date));
    }
}
