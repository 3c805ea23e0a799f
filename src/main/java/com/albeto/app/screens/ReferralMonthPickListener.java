/*
 * Applies a month picked in a date picker to the referral report. It marks the choice as "Other",
 * shows it as a short month and year, and stores the month and year as strings. It then refreshes
 * the month selection and reloads the report before closing the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

class ReferralMonthPickListener implements View.OnClickListener {

    final Referral_Report report;
    final DatePicker picker;
    final Dialog dialog;

    ReferralMonthPickListener(Referral_Report report, DatePicker picker, Dialog dialog) {
        this.report = report;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        report.monthKey = "Other";
        // DatePicker months start at 0, so adding one gives 1 to 12: a picker month of 2 becomes
        // 3.
        int month = picker.getMonth() + 1;
        int year = picker.getYear();
        System.out.println(" DATE CLICKED OTHERRRRRR " + month + " " + year);


        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy MM", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMM yyyy", Locale.US);

        // The month is not padded, for example the year followed by " 3". The "yyyy MM" pattern
        // still parses it, because a numeric field with a separator after it accepts a single
        // digit.
        String inputString = ""+ year + " " + month;

        try {
            Date startDate;
            Calendar c1 = Calendar.getInstance();
            startDate = c1.getTime();
            Date date = inputFormat.parse(inputString);
            c1.setTime(date);
            report.otherMonthText.setText(outputFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Stored unpadded, so the third month is kept as "3".
        report.monthValue = "" + month;
        report.yearValue = "" + year;

        // The selection is refreshed before the report loads, and the dialog closes last.
        report.updateMonthSelection();
        report.loadReferralReport();

        dialog.dismiss();
    }

}
