/*
 * Applies a day range picked in the hotel booking calendar dialog when confirm is clicked. The
 * selected days are copied and sorted, and the earliest and latest become check-in and check-out
 * on the Hotel_Booking_Multiple screen. The formatted dates then fill its text views and its
 * fromDate and toDate fields, its RoomListTask is started, and the dialog closes. With fewer than
 * two selected days nothing changes and the dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class HotelDateRangeListener implements View.OnClickListener {
    final Hotel_Booking_Multiple booking;
    final Dialog dateDialog;

    HotelDateRangeListener(Hotel_Booking_Multiple booking, Dialog dateDialog) {
        this.booking = booking;
        this.dateDialog = dateDialog;
    }

    @Override
    public void onClick(View v) {
        // At least two selected days are needed; a single tap or an empty selection makes the
        // click do nothing.
        if (this.booking.calendarView.getSelectedDates().size() > 1) {
            List<com.prolificinteractive.materialcalendarview.CalendarDay> dates = new ArrayList();
            // The calendar lists the two tapped days first and the days between after them, so the
            // days are put in date order.
            dates = new ArrayList<>(this.booking.calendarView.getSelectedDates());
            Collections.sort(dates, (a, b) -> a.getDate().compareTo(b.getDate()));
            System.out.println("selected new date from  " + dates.get(0).getDate());
            System.out.println("selected new date   to  " + dates.get(dates.size() - 1).getDate());
            new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar cal_1 = Calendar.getInstance();
            Calendar cal_2 = Calendar.getInstance();
            cal_1.setTime(dates.get(0).getDate());
            // No day is added to check-out, whatever the number of selected days: 10, 11, 12 give
            // check-in 10 and check-out 12.
            cal_2.setTime(dates.get(dates.size() - 1).getDate());
            // Check-in is the first selected day and check-out the last. Example: 10 and 11 give
            // check-in 10 and check-out 11.
            this.booking.checkInDate = cal_1.getTime();
            this.booking.checkOutDate = cal_2.getTime();
            //check in and check out date check
            if (this.booking.checkOutDate.equals(this.booking.checkInDate)) {
                System.out.println("www Date1 is same with Date2" + this.booking.checkInDate + " -- " + this.booking.checkOutDate);
                // Equal ends are widened by moving check-in back one day, so check-out lies one
                // day after it. Example: 10 and 10 become 9 to 10.
                cal_1.add(Calendar.DAY_OF_MONTH, -1);
                this.booking.checkInDate = cal_1.getTime();
            }
            if (this.booking.checkOutDate.after(this.booking.checkInDate)) {
                System.out.println("xxx Date1 is after Date2" + this.booking.checkInDate + " -- " + this.booking.checkOutDate);
            }
            if (this.booking.checkOutDate.before(this.booking.checkInDate)) {
                System.out.println("xxx Date1 is before Date2" + this.booking.checkInDate + " -- " + this.booking.checkOutDate);
                Date tempDate = this.booking.checkOutDate;
                Date tempDate2 = this.booking.checkInDate;
                this.booking.checkOutDate = tempDate2;
                this.booking.checkInDate = tempDate;
            }
            if (this.booking.checkOutDate.after(this.booking.checkInDate)) {
                System.out.println("YYYY Date1 is after Date2" + this.booking.checkInDate + " -- " + this.booking.checkOutDate);
            }
            if (this.booking.checkOutDate.before(this.booking.checkInDate))
                System.out.println("YYYY Date1 is before Date2" + this.booking.checkInDate + " -- " + this.booking.checkOutDate);
            // Both ends are formatted as dd-MM-yyyy in the US locale. The same strings fill the
            // text views and the fromDate and toDate fields.
            DateFormat df = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            String checkIn = df.format(this.booking.checkInDate);
            String checkOut = df.format(this.booking.checkOutDate);
            this.booking.checkInText.setText(checkIn);
            this.booking.fromDate = checkIn;
            this.booking.checkOutText.setText(checkOut);
            this.booking.toDate = checkOut;
            // The task starts only after the new dates are stored on the screen, and the dialog
            // closes right after it is started.
            this.booking.new RoomListTask().execute(new String[]{});
            this.dateDialog.dismiss();
        }
    }
}
