/*
 * Dismisses the dialog on click. The Referral_Report it stores is never read by onClick.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralReportDismissListener implements View.OnClickListener {

    final Referral_Report report;
    final Dialog dialog;

    ReferralReportDismissListener(Referral_Report report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
