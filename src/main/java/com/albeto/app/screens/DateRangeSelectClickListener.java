/*
 * Confirm handler for a range calendar dialog. It takes the selected days and writes the earliest
 * and latest as the merchant activity's fromDate and toDate. It then shows them as a short label
 * and closes the dialog. Until at least two days are selected, a click does nothing and the dialog
 * stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeSelectClickListener implements View.OnClickListener {

    final Travel_Merchant_Activity activity;
    final MaterialCalendarView calendarView;
    final Dialog dialog;

    @Override
    public void onClick(View v) {

        //use calendarView.getSelectedDates() to get the value.
        if (calendarView.getSelectedDates().size() > 1) {
            List<CalendarDay> rent_selected = new ArrayList();
            rent_selected = new ArrayList<>(calendarView.getSelectedDates());
            Collections.sort(rent_selected, (a, b) -> a.getDate().compareTo(b.getDate()));
            System.out.println("selected new date from  " + rent_selected.get(0).getDate());
            System.out.println("selected new date   to  " + rent_selected.get(rent_selected.size() - 1).getDate());
            SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            // Separate Calendar instances hold the start and the end, so shifting the start cannot
            // move the end.
            Calendar calendar = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            // The calendar lists the two tapped days first and the days between after them; put in
            // date order above, the first and last become the range ends.
            calendar.setTime(rent_selected.get(0).getDate());
            calendar2.setTime(rent_selected.get(rent_selected.size() - 1).getDate());
            // With days 12, 10 and 11 selected, the sort gives 10, 11, 12, so fromDate becomes the
            // 10th and toDate the 12th.
            activity.fromDate = calendar.getTime();
            activity.toDate = calendar2.getTime();
            // If both ends land on the same instant, fromDate is moved one day earlier so the
            // range spans at least one day; 10 and 10 become 9 to 10.
            if (activity.toDate.equals(activity.fromDate)) {
                System.out.println("www Date1 is same with Date2" + activity.fromDate + " -- " + activity.toDate);
                calendar.add(Calendar.DATE, -1);
                activity.fromDate = calendar.getTime();
            }
            if (activity.toDate.after(activity.fromDate)) {
                System.out.println("xxx Date1 is after Date2" + activity.fromDate + " -- " + activity.toDate);
            }
            // A reversed pair is swapped, so toDate is not before fromDate when the label is
            // built.
            if (activity.toDate.before(activity.fromDate)) {
                System.out.println("xxx Date1 is before Date2" + activity.fromDate + " -- " + activity.toDate);
                Date tmpDate = activity.fromDate;
                activity.fromDate = activity.toDate;
                activity.toDate = tmpDate;
            }
            if (activity.toDate.after(activity.fromDate)) {
                System.out.println("YYYY Date1 is after Date2" + activity.fromDate + " -- " + activity.toDate);
            }
            if (activity.toDate.before(activity.fromDate)) {
                System.out.println("YYYY Date1 is before Date2" + activity.fromDate + " -- " + activity.toDate);
            }

            // The label leaves out the year, as in 10 Mar - 12 Mar, and Locale.US keeps the month
            // abbreviations in English.
            DateFormat df = new SimpleDateFormat("dd MMM", Locale.US);
            String dateFrom = df.format(activity.fromDate);
            String dateTo = df.format(activity.toDate);

            //update screen UI
            activity.stayDateText.setText(dateFrom + " - " + dateTo);
            dialog.dismiss();
        }
    }

    DateRangeSelectClickListener(Travel_Merchant_Activity merchantActivity, MaterialCalendarView calendar, Dialog dateDialog) {
        activity = merchantActivity;
        calendarView = calendar;
        dialog = dateDialog;
    }
}
