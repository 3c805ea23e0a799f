/*
 * When a result arrives, schedules a ReferralRefreshRunnable to run 500 ms later on the calling
 * thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class ReportRefreshCallback implements ResultCallback {
    final Referral_Report report;


    ReportRefreshCallback(Referral_Report report) {
        super();

        this.report = report;
    }


    @Override
    public void onResult() {
        // A Handler built with no arguments needs a looper on the current thread.
        Handler h = new Handler();
        h.postDelayed(new ReferralRefreshRunnable(this), 500);
    }
}
