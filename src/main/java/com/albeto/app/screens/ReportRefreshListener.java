/*
 * Click handler that asks the referral report screen to show its month picker.
 */
package com.albeto.app.screens;

import android.view.View;

class ReportRefreshListener implements View.OnClickListener {
    final Referral_Report report;

    ReportRefreshListener(Referral_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.showMonthPicker();
    }
}
