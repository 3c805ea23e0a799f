/*
 * Click handler that switches Plan_Report from report view to data view. It clears reportMode,
 * hides reportLayout with GONE, shows planDataLayout and styles dataTab as the selected tab.
 */
package com.albeto.app.screens;

import android.view.View;

class PlanReportShowListener implements View.OnClickListener{
    final Plan_Report report;
    PlanReportShowListener(Plan_Report report){
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        report.reportMode = false;
        report.reportLayout.setVisibility(View.GONE);
        report.planDataLayout.setVisibility(View.VISIBLE);
        report.styleTabButton(false, report.reportTab);
        report.styleTabButton(true, report.dataTab);
    }
}
