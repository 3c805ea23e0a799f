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
        // refreshCount counts the reloads.
        if (report.refreshPending) {
            report.refreshCount++;
            report.refreshPending = false;
            report.new WebsiteLinkClickListener2().execute();
        }
    }
}
