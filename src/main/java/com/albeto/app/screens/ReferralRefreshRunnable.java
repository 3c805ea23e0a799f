package com.albeto.app.screens;

class ReferralRefreshRunnable implements Runnable {
    final ReportRefreshCallback source;

    ReferralRefreshRunnable(ReportRefreshCallback source) {
        this.source = source;
    }

    @Override
    public void run() {
        Referral_Report report = source.report;
        // Clearing the flag before starting lets only one reload run per pending request.
        // page counts the pages loaded.
        if (report.hasMore) {
            report.page++;
            report.hasMore = false;
            report.new ReportTask().execute();
        }
    }
}
