/*
 * Click handler that selects the two-months-ago period. It sets the month key to "2M", refreshes
 * the selection, stores that date's month and year as strings, and reloads the report.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Calendar;

class ReferralMonthClickListener implements View.OnClickListener {
    final Referral_Report report;

    ReferralMonthClickListener(Referral_Report referralReport) {
        report = referralReport;
    }

    @Override
    public void onClick(View view) {
        report.monthKey = "2M";
        report.updateMonthSelection();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(report.twoMonthsAgo);
        // Calendar months start at 0, so adding 1 gives a value from 1 to 12; January becomes "1".
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        System.out.println(" DATE CLICKED 2MONTH " + month + " " + year);
        report.monthValue = "" + month;
        report.yearValue = "" + year;
        report.loadReferralReport();
    }
}
