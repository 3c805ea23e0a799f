/*
 * Applies a date range picked in a calendar dialog to the plan report and reloads the report. With
 * two or more days selected, it sorts them and takes the earliest as start and the latest as end.
 * It writes both into the report's selectedStart and selectedEnd, shows them on the check-in and
 * check-out views, and stores yyyy-MM-dd strings in startDate and endDate. With fewer than two
 * days selected, the click does nothing and the dialog stays open.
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

class PlanDatePickListener implements View.OnClickListener {
    final Plan_Report report;
    final MaterialCalendarView calendarView;
    final Dialog dialog;

    PlanDatePickListener(Plan_Report report, MaterialCalendarView calendarView, Dialog dialog) {
        this.report = report;
        this.calendarView = calendarView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (calendarView.getSelectedDates().size() > 1) {
            List<CalendarDay> filteredDates = new ArrayList();
            // The calendar lists the two tapped days first and the days between after them, so the
            // days are put in date order.
            List<CalendarDay> rawDates = new ArrayList<>(calendarView.getSelectedDates());
            // Comparing by Date puts the earliest day at index 0 and the latest at the end of the
            // list.
            Collections.sort(rawDates, (a, b) -> a.getDate().compareTo(b.getDate()));
            System.out.println("selected new date from  " + rawDates.get(0).getDate());
            System.out.println("selected new date   to  " + rawDates.get(rawDates.size() - 1).getDate());
            SimpleDateFormat datePattern = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar calStart = Calendar.getInstance();
            Calendar calEnd = Calendar.getInstance();
            calStart.setTime(rawDates.get(0).getDate());
            calEnd.setTime(rawDates.get(rawDates.size() - 1).getDate());
            this.report.selectedStart = calStart.getTime();
            this.report.selectedEnd = calEnd.getTime();
            // If start and end are equal, start moves back one day so that the range spans a day.
            if (this.report.selectedEnd.equals(this.report.selectedStart)) {
                System.out.println("www Date1 is same with Date2" + report.selectedStart + " -- " + report.selectedEnd);
                calStart.add(Calendar.DATE, -1);
                this.report.selectedStart = calStart.getTime();
            }
            if (this.report.selectedEnd.after(this.report.selectedStart)) {
                System.out.println("xxx Date1 is after Date2" + report.selectedStart + " -- " + report.selectedEnd);
            }
            if (this.report.selectedEnd.before(this.report.selectedStart)) {
                System.out.println("xxx Date1 is before Date2" + report.selectedStart + " -- " + report.selectedEnd);
                Date tempDate = this.report.selectedStart;
                this.report.selectedStart = this.report.selectedEnd;
                this.report.selectedEnd = tempDate;
            }
            if (this.report.selectedEnd.after(this.report.selectedStart)) {
                System.out.println("YYYY Date1 is after Date2" + report.selectedStart + " -- " + report.selectedEnd);
            }
            if (this.report.selectedEnd.before(this.report.selectedStart)) {
                System.out.println("YYYY Date1 is before Date2" + report.selectedStart + " -- " + report.selectedEnd);
            }
            // displayFormat is used for the text views and apiDateFormat for the strings stored on
            // the report; Locale.US keeps weekday and month names in English.
            DateFormat displayFormat = new SimpleDateFormat("EEE dd MMM yyyy", Locale.US);
            DateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String startDateStr = displayFormat.format(this.report.selectedStart);
            String endDateStr = displayFormat.format(this.report.selectedEnd);
            this.report.checkInText.setText(startDateStr);
            this.report.checkOutText.setText(endDateStr);
            // Zero-padded year-month-day strings sort in date order even when compared as plain
            // text.
            this.report.startDate = apiDateFormat.format(this.report.selectedStart);
            this.report.endDate = apiDateFormat.format(this.report.selectedEnd);

            // All of the report's start and end fields are set before loadScanReport runs, and the
            // dialog closes only after that call.
            this.report.loadScanReport();
            dialog.dismiss();
        }
    }
}
