/*
 * ResultCallback that answers each result by posting a DelayedCheckRunnable, built with this
 * owner, to run 500 ms later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedCheckOwner implements ResultCallback  {

    final Travel_Listing_Merchant_Activity activity;

    DelayedCheckOwner(Travel_Listing_Merchant_Activity ctx) {
        this.activity = ctx;
    }

    @Override
    public void onResult() {

        // The no-argument Handler binds to the calling thread's Looper, so onResult must run on a
        // thread that has one.
        new Handler().postDelayed(new DelayedCheckRunnable(this), 500);

    }
}
