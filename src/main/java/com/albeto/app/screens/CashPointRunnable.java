package com.albeto.app.screens;

/**
 * Loads the next page of cash or point history when one is pending.
 */
class CashPointRunnable implements Runnable {

    final DelayedRefreshCallback4 callback;

    CashPointRunnable(DelayedRefreshCallback4 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // hasMore is cleared before the task starts, so page advances only once per pending
        // load.
        if (callback.activity.hasMore) {
            callback.activity.page++;
            callback.activity.hasMore = false;

            if (callback.activity.type.equals("cash")) {
                callback.activity.new CashPointListTask().execute();
            } else {
                callback.activity.new CashPointDetailTask().execute();
            }
        }
    }
}
