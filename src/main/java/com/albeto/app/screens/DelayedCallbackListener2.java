/*
 * Result callback that schedules a list-scroll runnable to run 500 ms later on the calling
 * thread's Looper, which must exist.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedCallbackListener2 implements ResultCallback {
    final OrderListFragment owner;

    DelayedCallbackListener2(OrderListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new ListScrollRunnable(DelayedCallbackListener2.this),
                500);
    }
}
