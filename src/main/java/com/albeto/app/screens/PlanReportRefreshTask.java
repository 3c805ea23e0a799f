package com.albeto.app.screens;

class PlanReportRefreshTask implements Runnable {
    final DelayedHomeLaunchListener holder;

    PlanReportRefreshTask(DelayedHomeLaunchListener views) {
        this.holder = views;
    }

    public void run() {
        // Loads only while more pages are flagged.
        if (this.holder.report.hasMore) {
            Plan_Report planReport = this.holder.report;
            // The page is advanced and hasMore cleared before the load starts, so a repeat run
            // cannot fetch the same page twice.
            planReport.page++;
            this.holder.report.hasMore = false;
            this.holder.report.new ScanReportTask().execute(new String[0]);
        }
    }
}
