package com.albeto.app.screens;

import android.os.Handler;

class DelayedRefreshCallback implements ResultCallback {
    final Travel_Merchant_Activity activity;

    DelayedRefreshCallback(Travel_Merchant_Activity travel_Merchant_Activity) {
        this.activity = travel_Merchant_Activity;
    }

    @Override
    public void onResult() {
        // Runs RefreshRunnable 500 ms later on the calling thread's Looper, which must
        // exist.
        new Handler().postDelayed(new RefreshRunnable(this), 500);
    }
}
