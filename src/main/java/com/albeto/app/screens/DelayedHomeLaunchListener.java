/*
 * On a result callback, schedules a PlanReportRefreshTask, given this listener, to run 500
 * milliseconds later through a new Handler.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedHomeLaunchListener implements ResultCallback {
    final Plan_Report report;

    DelayedHomeLaunchListener(Plan_Report report) {
        this.report = report;
    }

    @Override
    public void onResult() {

        new Handler().postDelayed(new PlanReportRefreshTask(this), 500);
    }
}
