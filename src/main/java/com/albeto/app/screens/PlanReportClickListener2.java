/*
 * Switches the plan report screen to its report tab.
 */
package com.albeto.app.screens;

import android.view.View;

class PlanReportClickListener2 implements View.OnClickListener {
    final Plan_Report report;

    PlanReportClickListener2(Plan_Report report){
        this.report = report;
    }
    @Override
    public void onClick(View view) {
        // The scan report is loaded only while the loaded flag is still false. Later taps just
        // switch the views and tab styles.
        if(!report.loaded)
        {
            report.loadScanReport();
        }
        report.reportMode=true;
        report.reportLayout.setVisibility(View.VISIBLE);
        report.planDataLayout.setVisibility(View.GONE);
        report.styleTabButton(true, report.reportTab);
        report.styleTabButton(false, report.dataTab);
    }
}
