/*
 * Retries loading the next page of travel listings for the activity held by the given refresh
 * listener.
 */
package com.albeto.app.screens;

class TravelListingRetryRunnable implements Runnable {
    final RefreshCallbackListener listener;

    TravelListingRetryRunnable(RefreshCallbackListener refreshCallbackListener) {
        this.listener = refreshCallbackListener;
    }

    @Override
    public void run() {
        Travel_Listing_Activity activity = this.listener.activity;
        // Skips once retryCount reaches 8; this runnable does not change retryCount itself.
        if (activity.retryCount < 8) {
            // The inner task is created bound to that activity and runs with no arguments.
            activity.new NextPageListingTask().execute(new String[0]);
        }
    }
}
