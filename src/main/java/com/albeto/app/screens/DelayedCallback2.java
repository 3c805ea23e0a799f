/*
 * When a result arrives, schedules ScrollEndCheckRunnable to run half a second later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedCallback2 implements ResultCallback {

    final InfoFragment owner;

    DelayedCallback2(InfoFragment owner) {
        this.owner = owner;
    }


    @Override
    public void onResult() {
        // The no-argument Handler binds to the current thread's Looper, so this must run on a
        // thread that has one.
        Handler handle = new Handler();
        handle.postDelayed(new ScrollEndCheckRunnable(this), 500);
    }
}
