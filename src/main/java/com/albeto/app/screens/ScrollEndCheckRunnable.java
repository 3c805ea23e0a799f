/*
 * Runs after a delay and loads the next page of orders once the list is at its bottom.
 */
package com.albeto.app.screens;

class ScrollEndCheckRunnable implements Runnable {
    final DelayedCallback2 callback;

    ScrollEndCheckRunnable(DelayedCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // canScrollVertically(1) is false when the list cannot scroll further down. endReached
        // stops requests once no more pages exist.
        if (!this.callback.owner.endReached && !this.callback.owner.recyclerView.canScrollVertically(1)) {
            this.callback.owner.new OrderListTask().execute(new String[0]);
        }
    }
}
