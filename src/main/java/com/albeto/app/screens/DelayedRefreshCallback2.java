/*
 * Reacts to a result by scheduling an OrderDetailsPollRunnable to run after 500 ms on a Handler
 * bound to the current thread's Looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedRefreshCallback2 implements ResultCallback {
    final EC_OrderDetails_Comm activity;

    DelayedRefreshCallback2(EC_OrderDetails_Comm eC_OrderDetails_Comm) {
        this.activity = eC_OrderDetails_Comm;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new OrderDetailsPollRunnable(this), 500);
    }
}
