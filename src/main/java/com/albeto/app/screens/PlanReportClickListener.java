/*
 * On click, opens Plan_Report's calendar dialog and prints a marker line to standard output.
 */
package com.albeto.app.screens;

import android.view.View;

class PlanReportClickListener implements View.OnClickListener {
    final Plan_Report report;

    PlanReportClickListener(Plan_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        this.report.showCalendarDialog();
        System.out.println("CLICKED ");
    }
}
