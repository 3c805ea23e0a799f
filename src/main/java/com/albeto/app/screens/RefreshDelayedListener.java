/*
 * Result callback that schedules a VoucherReferralRunnable 500 ms later, on a Handler bound to the
 * calling thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class RefreshDelayedListener implements ResultCallback {
    final VoucherReferral_More owner;

    RefreshDelayedListener(VoucherReferral_More referralMore) {
        this.owner = referralMore;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(
                new VoucherReferralRunnable(this),
                500
        );
    }
}
