/*
 * Loads the next page of the plan report, but only when the report says more data is available.
 */
package com.albeto.app.screens;

class PlanReportRefreshTask implements Runnable {
    final DelayedHomeLaunchListener listener;

    PlanReportRefreshTask(DelayedHomeLaunchListener views) {
        this.listener = views;
    }

    public void run() {
        if (this.listener.report.hasMore) {
            Plan_Report planReport = this.listener.report;
            planReport.page++;
            // hasMore is cleared before the task starts, so repeated runs add no page and start no
            // extra load until something sets it true again.
            this.listener.report.hasMore = false;
            this.listener.report.new ScanReportTask().execute(new String[0]);
        }
    }
}
