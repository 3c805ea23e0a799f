/*
 * Confirm handler for a date-range dialog on Voucher_Details_V2 that turns a calendar selection
 * into a booking request. It acts only when range selection is on and more than one day is picked,
 * and it rejects a range whose first day is not before its last. It then checks the night count
 * against limits carried by the first voucher. A valid range becomes dd-MM-yyyy start and end
 * strings, which are passed with the hotel's details and town to the screen's BookingTask before
 * the dialog closes. Out-of-range counts show a minimum- or maximum-night toast instead.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class DateSelectionClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;
    final MaterialCalendarView calendarView;
    final boolean rangeSelection;
    final Voucher_Details_V2.Hotel hotel;
    final Dialog dialog;

    DateSelectionClickListener(Voucher_Details_V2 voucher_Details_V2, MaterialCalendarView materialCalendarView, boolean rangeSelection, Voucher_Details_V2.Hotel hotel, Dialog dialog) {
        this.voucherDetails = voucher_Details_V2;
        this.calendarView = materialCalendarView;
        this.rangeSelection = rangeSelection;
        this.hotel = hotel;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // A single selected day, or any selection while rangeSelection is false, makes the click
        // do nothing.
        if ((this.calendarView.getSelectedDates().size() > 1) && this.rangeSelection) {
            List<String> dates = new ArrayList<>();
            List<CalendarDay> calendarDays = this.calendarView.getSelectedDates();
            System.out.println("selected new date from  " + calendarDays.get(0).getDate());
            System.out.println("selected new date   to  " + calendarDays.get(calendarDays.size() - 1).getDate());
            boolean okk = false;
            // Only the first and last entries of the selection are compared. If the first is not
            // strictly earlier, the selection is cleared and a toast asks for check-in before
            // checkout.
            if (calendarDays.get(0).getDate().before(calendarDays.get(calendarDays.size() - 1).getDate())) {
                okk = true;
            } else {
                this.calendarView.clearSelection();
                Toast.makeText(this.voucherDetails.getApplicationContext(), this.voucherDetails.resources.getString(R.string.please_select_check_in_date_first_before_checkout_date), Toast.LENGTH_LONG).show();
            }
            if (okk) {
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Calendar beginCalendar = Calendar.getInstance();
                Calendar finishCalendar = Calendar.getInstance();
                beginCalendar.setTime(calendarDays.get(0).getDate());
                finishCalendar.setTime(calendarDays.get(calendarDays.size() - 1).getDate());
                // With three or more selected days the end moves one day
                // past the last; with exactly two it stays on the second.
                if (calendarDays.size() > 2) {
                    finishCalendar.add(Calendar.DATE, 1);
                }
                boolean inRange = false;
                // The night limits are read from the first voucher in the screen's list only.
                ListingModel firstVoucher = this.voucherDetails.vouchers.get(0);
                // Nights are the selected days minus one: picking the 5th to the 8th of a month
                // gives 4 days and 3 nights.
                int nights = calendarDays.size() - 1;
                System.out.println(" jskghkjghkdjfghd " + nights + " --- " + calendarDays.size());
                // getAdultCount acts as an inclusive minimum and getChildCount as an inclusive
                // maximum. With 2 and 5, three nights pass, while one or six fall to the toasts
                // below.
                if (nights >= firstVoucher.getAdultCount() && nights <= firstVoucher.getChildCount()) {
                    inRange = true;
                }
                if (inRange) {
                    // The city is lowercased and its spaces are encoded as %20, so "New Town"
                    // becomes "new%20town". An empty city falls back to the area, encoded the same
                    // way.
                    String finalTown = this.hotel.getCity().toLowerCase().replace(" ", "%20");
                    if (finalTown.equals("")) {
                        finalTown = this.hotel.getArea().toLowerCase().replace(" ", "%20");
                    }
                    Date finishDate = finishCalendar.getTime();
                    Date beginDate = beginCalendar.getTime();
                    if (finishDate.equals(beginDate)) {
                        System.out.println("www Date1 is same with Date2" + beginDate + " -- " + finishDate);
                        beginCalendar.add(Calendar.DATE, -1);
                        beginDate = beginCalendar.getTime();
                    }
                    if (finishDate.after(beginDate)) {
                        System.out.println("xxx Date1 is after Date2" + beginDate + " -- " + finishDate);
                    }
                    // When finishDate is not before beginDate the two are swapped, so from here on
                    // finishDate holds the earlier date and beginDate the later one.
                    if (finishDate.before(beginDate)) {
                        System.out.println("xxx Date1 is before Date2" + beginDate + " -- " + finishDate);
                    } else {
                        Date c = beginDate;
                        beginDate = finishDate;
                        finishDate = c;
                    }
                    if (beginDate.after(finishDate)) {
                        System.out.println("YYYY Date1 is after Date2" + finishDate + " -- " + beginDate);
                    }
                    if (beginDate.before(finishDate)) {
                        System.out.println("YYYY Date1 is before Date2" + finishDate + " -- " + beginDate);
                    }
                    SimpleDateFormat fmt2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                    // Because of the swap, startDate is formatted from finishDate and endDate from
                    // beginDate. For four days picked from the 5th to the 8th, begin is the 5th
                    // and finish is the 9th, giving startDate the 5th and endDate the 9th.
                    String startDate = fmt2.format(finishDate);
                    String endDate = fmt2.format(beginDate);
                    this.voucherDetails.new BookingTask(this.hotel.getWebsite(), this.hotel.getName(), this.hotel.getName(), this.hotel.getPhone(),
                            0.0d, true, finalTown, this.voucherDetails.voucherReceiveId, startDate, endDate).execute();
                    // The dialog is dismissed only on this path; the toast paths leave it open for
                    // another pick.
                    this.dialog.dismiss();
                } else if (nights < firstVoucher.getAdultCount()) {
                    Toast.makeText(this.voucherDetails.getApplicationContext(), this.voucherDetails.resources.getString(R.string.minimum_night) + " : " + firstVoucher.getAdultCount(), Toast.LENGTH_LONG).show();
                } else if (nights > firstVoucher.getChildCount()) {
                    Toast.makeText(this.voucherDetails.getApplicationContext(), this.voucherDetails.resources.getString(R.string.maximum_night) + " : " + firstVoucher.getChildCount(), Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
