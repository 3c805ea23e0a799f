/*
 * Dialog button handler for the referral report that cancels the dialog, whatever button index it
 * receives.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralReportCancelListener implements DialogInterface.OnClickListener {
    final Referral_Report report;

    ReferralReportCancelListener(Referral_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
