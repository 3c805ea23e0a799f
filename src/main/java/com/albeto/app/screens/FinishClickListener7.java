/*
 * Closes the Plan_Report activity when the view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishClickListener7 implements View.OnClickListener {
    final Plan_Report report;

    FinishClickListener7(Plan_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(View view) {
        report.finish();
    }
}
