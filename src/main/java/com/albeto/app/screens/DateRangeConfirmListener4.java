/*
 * Turns the days picked in a calendar dialog into a start and an end date, shows both in two
 * labels, passes them to a list adapter as epoch seconds and closes the dialog. The singleDay flag
 * chooses between a range from the first to the last picked day and a range that starts and ends
 * on the first day. With the flag set, a range that would be zero days long is widened back by one
 * day.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeConfirmListener4 implements View.OnClickListener {
    final VendorProductFragment fragment;
    final MaterialCalendarView calendar;
    final VendorProductFragment.DateRangeAdapter adapter;
    /**
     * True selects the first-to-last range and the one-day widening. False makes start and end the
     * same day.
     */
    final boolean singleDay;
    final TextView startLabel;
    final TextView endLabel;
    final Dialog dialog;

    DateRangeConfirmListener4(VendorProductFragment fragment,MaterialCalendarView calendar,boolean singleDay,TextView startDateLabel, TextView endDateLabel,VendorProductFragment.DateRangeAdapter adapter,Dialog dialog) {
        this.fragment = fragment;
        this.calendar = calendar;
        this.singleDay = singleDay;
        startLabel = startDateLabel;
        endLabel = endDateLabel;
        this.adapter = adapter;
        this.dialog = dialog;
    }





    @Override
    public void onClick(View view) {

        // At least one date must be selected, since index 0 is read. The calendar lists the two
        // tapped days first and the days between after them, so the days are put in date order.
        List<CalendarDay> selectedDateMax = new ArrayList<>();
        // The calendar's selection is copied into a new list, so sorting does not reorder the list
        // the calendar returned.
        selectedDateMax = new ArrayList<>(calendar.getSelectedDates());
        Collections.sort(selectedDateMax, (a, b) -> a.getDate().compareTo(b.getDate()));
        if (selectedDateMax.isEmpty()) {
            return;
        }

        System.out.println("selected new date from  "+selectedDateMax.get(0).getDate());
        System.out.println("selected new date   to  "+selectedDateMax.get(selectedDateMax.size()-1).getDate());

        SimpleDateFormat pickUpDateFormat   = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        Calendar startCal   = Calendar.getInstance();
        Calendar endCal     = Calendar.getInstance();
        startCal.setTime(selectedDateMax.get(0).getDate());
        // With singleDay set, the end is the last selected date: three dates from the 1st give an
        // end on the 3rd. Otherwise the end equals the start.
        if(singleDay) {
            endCal.setTime(selectedDateMax.get(selectedDateMax.size() - 1).getDate());
        }else{
            endCal.setTime(selectedDateMax.get(0).getDate());
        }
        Date startDateMax = startCal.getTime();
        Date endDateMax = endCal.getTime();

        if(singleDay){
            // One picked day, say the 5th, gives start and end both on the 5th. Start then moves
            // back to the 4th, so the range spans one day. Calendar.add rolls over months, so a
            // 1st becomes the last day of the previous month.
            if (endDateMax.equals(startDateMax)) {
                System.out.println("www Date1 is same with Date2"+startDateMax+" -- "+endDateMax);
                startCal.add(Calendar.DATE,-1);
                startDateMax = startCal.getTime();
            }
            if (endDateMax.after(startDateMax)) {
                System.out.println("xxx Date1 is after Date2"+startDateMax+" -- "+endDateMax);
            }
            // Swaps the two dates so the start is not after the end when the labels and the
            // adapter get them.
            if (endDateMax.before(startDateMax)) {
                System.out.println("xxx Date1 is before Date2"+startDateMax+" -- "+endDateMax);
                Date temp1 = endDateMax;
                endDateMax = startDateMax;
                startDateMax = temp1;
            }
            if (endDateMax.after(startDateMax)) {
                System.out.println("YYYY Date1 is after Date2"+startDateMax+" -- "+endDateMax);
            }
            if (endDateMax.before(startDateMax)) {
                System.out.println("YYYY Date1 is before Date2"+startDateMax+" -- "+endDateMax);
            }
        }

        // Two-digit day, short month name and four-digit year. Locale.US keeps month names in
        // English whatever the device language.
        SimpleDateFormat displayDateFormat   = new SimpleDateFormat("dd MMM yyyy", Locale.US);

        String startDateFormat = displayDateFormat.format(startDateMax);
        String endDateFormat = displayDateFormat.format(endDateMax);

        startLabel.setText(startDateFormat);
        endLabel.setText(endDateFormat);

        long startDate = startDateMax.getTime();
        long finalDate = endDateMax.getTime();
        // Integer division drops the milliseconds: 86,400,500 ms becomes 86,400 s.
        startDate /=1000L;
        finalDate /=1000L;
        adapter.setMinDateTime(startDate);
        adapter.setMaxDateTime(finalDate);


        dialog.dismiss();
    }
}
