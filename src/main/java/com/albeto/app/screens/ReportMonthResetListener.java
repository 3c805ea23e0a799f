/*
 * Resets Referral_Report to the month and year of its currentDate, then refreshes the month
 * selection and reloads the report.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Calendar;

class ReportMonthResetListener implements View.OnClickListener {
    final Referral_Report report;

    ReportMonthResetListener(Referral_Report report) {
        this.report = report;
    }

    public void onClick(View v) {
        report.monthKey = "0M";
        Calendar cal = Calendar.getInstance();
        cal.setTime(report.currentDate);
        // Calendar.MONTH counts from zero, hence the + 1. March gives 2, which becomes monthValue
        // "3".
        int this_month = cal.get(Calendar.MONTH) + 1;
        int this_year = cal.get(Calendar.YEAR);
        report.monthValue = "" + this_month;
        report.yearValue = "" + this_year;
        report.updateMonthSelection();
        report.loadReferralReport();
    }
}
