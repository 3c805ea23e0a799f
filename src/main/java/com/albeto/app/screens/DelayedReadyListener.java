/*
 * Result callback for the review fragment that posts ScrollLoadRunnable to run 500 ms later on the
 * calling thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedReadyListener implements ResultCallback {
    final ReviewFragment owner;

    DelayedReadyListener(ReviewFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new ScrollLoadRunnable(this), 500);
    }
}
