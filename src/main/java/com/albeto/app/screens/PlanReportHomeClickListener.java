/*
 * Click listener that returns to Home_C3; CLEAR_TOP with SINGLE_TOP reuses an existing Home_C3 and
 * closes the activities above it instead of stacking a new one.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PlanReportHomeClickListener implements View.OnClickListener {
    final Plan_Report report;

    @Override
    public void onClick(final View view) {
        report.startActivity(new Intent(report.context, Home_C3.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    PlanReportHomeClickListener(final Plan_Report report) {
        this.report = report;
    }
}
