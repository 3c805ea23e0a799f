/*
 * Turns the days picked in a Date_Selection calendar dialog into a stay range when confirm is
 * clicked. The first and last selected entries become check-in and check-out, and they are
 * reordered so that check-in comes first. Both are written to the screen's date fields and text
 * views, saved in the StayDate preferences, and the dialog is closed. With fewer than two selected
 * days the click does nothing and the dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateRangeConfirmListener implements View.OnClickListener {
    final Date_Selection selection;
    final Dialog dateDialog;

    DateRangeConfirmListener(Date_Selection selection, Dialog dateDialog) {
        this.selection = selection;
        this.dateDialog = dateDialog;
    }

    @Override
    public void onClick(View v) {
        if (this.selection.calendarView.getSelectedDates().size() > 1) {
            List<com.prolificinteractive.materialcalendarview.CalendarDay> dates = new ArrayList();
            dates = this.selection.calendarView.getSelectedDates();
            System.out.println("selected new date from  " + dates.get(0).getDate());
            System.out.println("selected new date   to  " + dates.get(dates.size() - 1).getDate());
            new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal_1 = Calendar.getInstance();
            Calendar cal_2 = Calendar.getInstance();
            // List order is used, not date order: the first and last entries are taken exactly as
            // the calendar returns them.
            cal_1.setTime(dates.get(0).getDate());
            cal_2.setTime(dates.get(dates.size() - 1).getDate());
            // With more than two entries, check-out moves one day past the last entry. Example:
            // entries 10, 11, 12 give check-out 13, while entries 10 and 12 give check-out 12.
            if (dates.size() > 2) cal_2.add(Calendar.DAY_OF_MONTH, 1);
            this.selection.checkInDate = cal_1.getTime();
            this.selection.checkOutDate = cal_2.getTime();
            //check in and check out date check
            if (this.selection.checkOutDate.equals(this.selection.checkInDate)) {
                System.out.println("www Date1 is same with Date2" + this.selection.checkInDate + " -- " + this.selection.checkOutDate);
                // An empty range is widened by moving check-in back one day. Example: 10 and 10
                // become 9 to 10.
                cal_1.add(Calendar.DAY_OF_MONTH, -1);
                this.selection.checkInDate = cal_1.getTime();
            }
            if (this.selection.checkOutDate.after(this.selection.checkInDate)) {
                System.out.println("xxx Date1 is after Date2" + this.selection.checkInDate + " -- " + this.selection.checkOutDate);
            }
            // Of these comparisons only this one changes state. A check-out earlier than check-in
            // swaps the two, so 12 to 10 becomes 10 to 12; the others only print.
            if (this.selection.checkOutDate.before(this.selection.checkInDate)) {
                System.out.println("xxx Date1 is before Date2" + this.selection.checkInDate + " -- " + this.selection.checkOutDate);
                Date tempDate = this.selection.checkOutDate;
                this.selection.checkOutDate = this.selection.checkInDate;
                this.selection.checkInDate = tempDate;
            }
            if (this.selection.checkOutDate.after(this.selection.checkInDate)) {
                System.out.println("YYYY Date1 is after Date2" + this.selection.checkInDate + " -- " + this.selection.checkOutDate);
            }
            if (this.selection.checkOutDate.before(this.selection.checkInDate))
                System.out.println("YYYY Date1 is before Date2" + this.selection.checkInDate + " -- " + this.selection.checkOutDate);
            // The final dates are formatted three ways: dd-MM-yyyy for the preferences, the day of
            // the month for the day fields, and the US short month name, such as Jan, for the
            // month fields.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String checkInDateString = df.format(this.selection.checkInDate);
            String checkOutDateString = df.format(this.selection.checkOutDate);
            DateFormat df2 = new SimpleDateFormat("dd", Locale.US);
            String checkInDate = df2.format(this.selection.checkInDate);
            String checkOutDate = df2.format(this.selection.checkOutDate);
            DateFormat df3 = new SimpleDateFormat("MMM", Locale.US);
            String checkInMonth = df3.format(this.selection.checkInDate);
            String checkOutMonth = df3.format(this.selection.checkOutDate);
            this.selection.txtCheckInDate.setText(checkInDate);
            this.selection.txtCheckOutDate.setText(checkOutDate);
            this.selection.txtCheckInMonth.setText(checkInMonth);
            this.selection.txtCheckOutMonth.setText(checkOutMonth);
            SharedPreferences.Editor editorDate = this.selection.getSharedPreferences("StayDate", Context.MODE_PRIVATE).edit();
            editorDate.putString("date_from", checkInDateString);
            editorDate.putString("date_to", checkOutDateString);
            // commit writes synchronously, so the preferences are saved before the dialog is
            // dismissed.
            editorDate.commit();
            this.dateDialog.dismiss();
        }
    }
}
