/*
 * Click handler tied to the referral report adapter; its onClick body is empty, so a click changes
 * nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralReportClickListener2 implements View.OnClickListener {
    final Referral_Report.ReferralReportAdapter adapter;

    ReferralReportClickListener2(Referral_Report.ReferralReportAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
    }
}
