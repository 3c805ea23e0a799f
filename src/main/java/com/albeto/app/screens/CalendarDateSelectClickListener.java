/*
 * Turns a single date picked in a calendar dialog into a booking request. It formats the date,
 * gathers package and voucher fields into a Bundle, opens Package_Booking_List and then closes the
 * dialog. Nothing happens unless exactly one date is selected and selection is not locked; in that
 * case the dialog stays open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class CalendarDateSelectClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;
    final MaterialCalendarView calendarView;
    final boolean dateSelectionLocked;
    final Voucher_Details_V2.BookingEngine packageInfo;
    final Dialog dialog;

    CalendarDateSelectClickListener(Voucher_Details_V2 voucherDetails, MaterialCalendarView calendarView, boolean dateSelectionLocked, Voucher_Details_V2.BookingEngine packageInfo, Dialog dialog) {
        this.voucherDetails = voucherDetails;
        this.calendarView = calendarView;
        this.dateSelectionLocked = dateSelectionLocked;
        this.packageInfo = packageInfo;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        {

            // If no dates or several dates are selected, or dateSelectionLocked is true, the whole
            // block is skipped, so no screen starts and the dialog is not dismissed.
            if (calendarView.getSelectedDates().size() == 1 && !dateSelectionLocked) {

                List<CalendarDay> dates = new ArrayList<>();
                dates = calendarView.getSelectedDates();
                // This dd-MM-yyyy form is what goes into date_from_show. Locale.US keeps the
                // digits and separators the same whatever the device locale is.
                DateFormat selectionFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                System.out.println("selected new date from  " + dates.get(0).getDate());
                Calendar cal = Calendar.getInstance();
                cal.setTime(dates.get(0).getDate());
                Date resultDate = cal.getTime();
                SimpleDateFormat displayFormatter = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                String dateFormatted = "";
                dateFormatted = selectionFormatter.format(resultDate);
                // Only the first voucher in voucherDetails.vouchers is read, so an empty list
                // throws IndexOutOfBoundsException here.
                ListingModel detailData = voucherDetails.vouchers.get(0);

                Intent bookingIntent = new Intent(voucherDetails.context, Package_Booking_List.class);
                Bundle bookingBundle = new Bundle();

                // The key name does not match the getter: company_id takes getThumbnailUrl.
                bookingBundle.putString("company_id", detailData.getThumbnailUrl());
                // Key names differ from the getters: booking_engine_url takes getCode,
                // package_name takes getSubtitle and package_id takes getTitle.
                bookingBundle.putString("booking_engine_url", packageInfo.getCode());
                bookingBundle.putString("package_name", packageInfo.getSubtitle());
                bookingBundle.putString("package_id", packageInfo.getTitle());
                bookingBundle.putString("date_from_show", dateFormatted);
                // date_specific_data is always sent as an empty string.
                bookingBundle.putString("date_specific_data", "");

                bookingBundle.putString("voucher_receive_id", detailData.getVoucherReceiveId());

                bookingIntent.putExtras(bookingBundle);

                voucherDetails.startActivity(bookingIntent);

                // The dialog is dismissed only after the booking screen has been started.
                dialog.dismiss();

            }

        }
    }
}
