/*
 * Confirms a stay range picked in a MaterialCalendarView for PO_Voucher_Detail. The first and last
 * selected days set the range, and the night count is one less than the number of selected days.
 * That count must lie between the first voucher's getAdultCount() and getChildCount(). A valid
 * range starts an OwnerTask with the hotel data, the city and two formatted dates, then closes the
 * dialog. Otherwise a toast names the bound that failed.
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

class DateRangeConfirmListener2 implements View.OnClickListener {
    final MaterialCalendarView calendarView;
    final PO_Voucher_Detail voucherDetail;
    final Dialog dialog;
    final PO_Voucher_Detail.Hotel hotel;
    final boolean rangeAllowed;

    DateRangeConfirmListener2(PO_Voucher_Detail voucherDetail, MaterialCalendarView calendarView, boolean rangeAllowed, PO_Voucher_Detail.Hotel hotel, Dialog dialog) {
        this.voucherDetail = voucherDetail;
        this.calendarView = calendarView;
        this.rangeAllowed = rangeAllowed;
        this.hotel = hotel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With one day or none selected, or with ranges disabled, the click does nothing and the
        // dialog stays open.
        if (this.calendarView.getSelectedDates().size() <= 1 || !this.rangeAllowed) {
            return;
        }
        boolean operation = true;
        List<CalendarDay> date_select = new ArrayList();
        List<CalendarDay> selecteddate = this.calendarView.getSelectedDates();
        System.out.println("selected new date from  " + selecteddate.get(0).getDate());
        System.out.println("selected new date   to  " + selecteddate.get(selecteddate.size() - 1).getDate());
        // The last selected day must come after the first; if it does not, the selection is
        // cleared and a toast asks for check-in before checkout.
        if (!selecteddate.get(0).getDate().before(selecteddate.get(selecteddate.size() - 1).getDate())) {
            operation = false;
            this.calendarView.clearSelection();
            Toast.makeText(this.voucherDetail.getApplicationContext(), this.voucherDetail.resources.getString(R.string.please_select_check_in_date_first_before_checkout_date), Toast.LENGTH_LONG).show();
        }
        if (operation) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            Calendar startCalendar = Calendar.getInstance();
            Calendar endCalendar = Calendar.getInstance();
            startCalendar.setTime(selecteddate.get(0).getDate());
            endCalendar.setTime(selecteddate.get(selecteddate.size() - 1).getDate());
            // Three or more selected days move the end one day past the last one, so days 10, 11,
            // 12 give 10 to 13, while two days such as 10 and 11 stay 10 to 11.
            if (selecteddate.size() > 2) {
                endCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            // vouchers must hold at least one entry, and only the first one's limits are checked.
            ListingModel firstVoucher = this.voucherDetail.vouchers.get(0);
            int nights = selecteddate.size() - 1;
            System.out.println(" jskghkjghkdjfghd " + nights + " --- " + selecteddate.size());
            // Four selected days give 3 nights, which pass when getAdultCount() is at most 3 and
            // getChildCount() at least 3.
            boolean inRange = nights >= firstVoucher.getAdultCount() && nights <= firstVoucher.getChildCount();
            if (inRange) {
                // The city is lowercased and its spaces become %20, so "New Town" becomes
                // "new%20town"; an empty city falls back to the state, treated the same way.
                String city = this.hotel.getCity().toLowerCase().replace(" ", "%20");
                if (city.equals("")) {
                    city = this.hotel.getState().toLowerCase().replace(" ", "%20");
                }
                Date Date1 = startCalendar.getTime();
                Date Date2 = endCalendar.getTime();
                // If both ends are the same instant, the start moves back one day so that the two
                // differ.
                if (Date2.equals(Date1)) {
                    System.out.println("www Date1 is same with Date2" + Date1 + " -- " + Date2);
                    startCalendar.add(Calendar.DATE, -1);
                    Date1 = startCalendar.getTime();
                }
                if (Date2.after(Date1)) {
                    System.out.println("xxx Date1 is after Date2" + Date1 + " -- " + Date2);
                }
                // When Date2 is not before Date1 the two are swapped, so Date1 ends up holding the
                // later day and Date2 the earlier; in the 10 to 13 example Date1 is 13 and Date2
                // is 10.
                if (Date2.before(Date1)) {
                    System.out.println("xxx Date1 is before Date2" + Date1 + " -- " + Date2);
                } else {
                    Date swap = Date2;
                    Date2 = Date1;
                    Date1 = swap;
                }
                if (Date1.after(Date2)) {
                    System.out.println("YYYY Date1 is after Date2" + Date2 + " -- " + Date1);
                }
                if (Date1.before(Date2)) {
                    System.out.println("YYYY Date1 is before Date2" + Date2 + " -- " + Date1);
                }
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                // end_date formats Date2 and start_date formats Date1 as dd-MM-yyyy, and they go
                // in that order as the task's last two arguments.
                String end_date = sdf2.format(Date2);
                String start_date = sdf2.format(Date1);
                this.voucherDetail.new OwnerTask(
                        this.hotel.getPostId(),
                        this.hotel.getName(),
                        this.hotel.getName(),
                        this.hotel.getBookingEngineUrl(),
                        0.0d,
                        true,
                        city,
                        this.voucherDetail.voucherId,
                        end_date,
                        start_date
                ).execute(new String[0]);
                this.dialog.dismiss();
            } else if (nights < firstVoucher.getAdultCount()) {
                Toast.makeText(this.voucherDetail.getApplicationContext(), this.voucherDetail.resources.getString(R.string.minimum_night) + " : " + firstVoucher.getAdultCount(), Toast.LENGTH_LONG).show();
            } else if (nights > firstVoucher.getChildCount()) {
                Toast.makeText(this.voucherDetail.getApplicationContext(), this.voucherDetail.resources.getString(R.string.maximum_night) + " : " + firstVoucher.getChildCount(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
