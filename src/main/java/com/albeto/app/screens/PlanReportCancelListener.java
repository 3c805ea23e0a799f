package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Uses cancel() rather than dismiss(), so any cancel listener on the dialog also runs.
 */
class PlanReportCancelListener implements DialogInterface.OnClickListener {
    final Plan_Report report;

    PlanReportCancelListener(Plan_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Simply cancel the dialog without any other action
        dialog.cancel();
    }
}
