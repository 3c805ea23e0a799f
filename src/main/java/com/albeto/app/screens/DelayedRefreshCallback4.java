/*
 * Result callback that schedules a cash-point refresh half a second after a result arrives.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedRefreshCallback4 implements ResultCallback {
    final ReferralCashPointTxn_More activity;

    DelayedRefreshCallback4(ReferralCashPointTxn_More referralCashPointTxn_More) {
        this.activity = referralCashPointTxn_More;
    }

    @Override
    public void onResult() {
        // The no-argument Handler binds to the calling thread's looper, so the runnable runs on
        // that thread after 500 ms.
        new Handler().postDelayed(new CashPointRunnable(this), 500);
    }
}
