/*
 * Closes the order review screen when a Timer fires; run executes on the timer's thread, not the
 * UI thread.
 */
package com.albeto.app.screens;

import java.util.TimerTask;

class ReviewFinishTask extends TimerTask {

    final EC_OrderDetails_Review review;

    ReviewFinishTask(EC_OrderDetails_Review review) {
        super();
        this.review = review;
    }

    @Override
    public void run() {
        review.finish();
    }
}
