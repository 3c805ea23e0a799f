/*
 * Result callback that posts CheckInLoadRunnable to run 500 ms later on the calling thread's
 * looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class CheckInReadyListener implements ResultCallback {
    final CheckIn_OtherList list;

    CheckInReadyListener(CheckIn_OtherList list) {
        this.list = list;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new CheckInLoadRunnable(this),500);
    }
}
