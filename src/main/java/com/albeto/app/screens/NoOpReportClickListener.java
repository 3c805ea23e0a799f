/*
 * Click handler for a referral report row whose onClick body is empty, so a click has no effect.
 */
package com.albeto.app.screens;

import android.view.View;

class NoOpReportClickListener implements View.OnClickListener {
    final Referral_Report.ReferralReportAdapter adapter;

    NoOpReportClickListener( Referral_Report.ReferralReportAdapter referralReportAdapter ) {
        adapter = referralReportAdapter;
    }

    public void onClick( View v ) {
    }
}
