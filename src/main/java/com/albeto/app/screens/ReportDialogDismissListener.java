/*
 * Click handler for Referral_Report that dismisses the dialog supplied at construction, changing
 * nothing on the report screen itself.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReportDialogDismissListener implements View.OnClickListener {
    final Referral_Report report;
    final Dialog dialog;

    ReportDialogDismissListener(Referral_Report referralReport, Dialog dialog) {
        this.report =referralReport;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
