/*
 * When a result arrives, schedules a review load runnable to run 500 ms later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class ReviewRefreshListener implements ResultCallback {
    final EC_MyReview review;

    ReviewRefreshListener(EC_MyReview review) {
        this.review = review;
    }

    @Override
    public void onResult() {
        // new Handler() uses the calling thread's looper, so this must be called on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new ReviewLoadRunnable(this), 500L);
    }
}
