/*
 * Closes the referral report's dialog on click using dismiss, which does not run the dialog's
 * cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReportDismissClickListener implements View.OnClickListener {

    final Referral_Report report;
    final Dialog dialog;

    ReportDismissClickListener(Referral_Report report, Dialog dialog) {
        this.report = report;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
