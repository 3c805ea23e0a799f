package com.albeto.app.screens;

import android.view.View;

/**
 * Every click opens the dialog through showTxnDialog, whichever view fired it.
 */
class ReferralReportClickListener implements View.OnClickListener {
    final Referral_Report report;
    ReferralReportClickListener(Referral_Report report) {
        this.report = report;
    }
    @Override
    public void onClick(View v) {
        report.showTxnDialog();
    }
}
