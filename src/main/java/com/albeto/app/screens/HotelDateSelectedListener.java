/*
 * Shows a days-and-nights summary in a text view whenever a date range is picked in the hotel
 * booking calendar.
 */
package com.albeto.app.screens;

import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnRangeSelectedListener;

import java.util.ArrayList;
import java.util.List;

class HotelDateSelectedListener implements OnRangeSelectedListener {
	final Hotel_Booking_Multiple host;
	final TextView view;

	HotelDateSelectedListener(Hotel_Booking_Multiple host,
			TextView view) {
		this.host = host;
		this.view = view;
	}

	@Override
    public void onRangeSelected(MaterialCalendarView widget, 
    		List<CalendarDay> dates) {
        int totalDays;
        int stayLength;
        List<CalendarDay> selectedDates = new ArrayList<>();
        // The selection is read back from the host's calendar view, not from the dates argument,
        // and get(0) with the last index needs at least one selected date.
        selectedDates = this.host.calendarView.getSelectedDates();
        System.out.println("selected new date from  " + selectedDates.get(0).getDate());
        System.out.println(
                "selected new date   to  " + selectedDates.get(selectedDates.size() - 1).getDate());
        totalDays = selectedDates.size();
        // Nights are one fewer than the selected days; for example, 3 dates give "3 days, 2
        // nights".
        stayLength = selectedDates.size() - 1;
        // Only a total of two days gives exactly one night, so only that case uses the singular
        // night string, and every other count, including 1 day with 0 nights, uses the plural.
        if (totalDays == 2) {
            this.view.setText(totalDays + " " + this.host.localizedResources.getString(R.string.days) + ", "
                    + stayLength
                    + " " + this.host.localizedResources.getString(
                    R.string.night));
        } else {
            this.view.setText(
                    totalDays + " " + this.host.localizedResources.getString(R.string.days) + ", "
                            + stayLength
                            + " " + this.host.localizedResources.getString(
                            R.string.nights));
        }
    }
}
