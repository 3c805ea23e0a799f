/*
 * Switches the referral report to the one-month period. It sets the 1M key, refreshes the period
 * selection, takes month and year from oneMonthAgo, and reloads the report.
 */
package com.albeto.app.screens;

import android.view.View;

import java.util.Calendar;

/**
 * One-month period button on Referral_Report.
 */
final class ReportOneMonthListener implements View.OnClickListener {
    final Referral_Report report;

    ReportOneMonthListener(Referral_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.monthKey = "1M";
        report.updateMonthSelection();
        Calendar cal = Calendar.getInstance();
        cal.setTime(report.oneMonthAgo);
        // Calendar.MONTH is zero-based: a January oneMonthAgo gives monthValue "1".
        int month = cal.get(Calendar.MONTH) + 1;
        int year  = cal.get(Calendar.YEAR);
        System.out.println(" DATE CLICKED 1MONTH " + month + " " + year);
        // Both values are stored as plain strings with no zero padding, and they are set before
        // loadReferralReport runs.
        report.monthValue = "" + month;
        report.yearValue  = "" + year;
        report.loadReferralReport();
    }
}
