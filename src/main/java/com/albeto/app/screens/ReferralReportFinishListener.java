/*
 * Click listener that closes the Referral_Report activity by calling finish on it.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralReportFinishListener implements View.OnClickListener {
    final Referral_Report report;

    @Override
    public void onClick(final View view) {
        report.finish();
    }

    ReferralReportFinishListener(final Referral_Report report) {
        this.report = report;
    }
}
