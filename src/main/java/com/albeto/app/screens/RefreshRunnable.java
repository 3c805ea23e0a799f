package com.albeto.app.screens;

/**
 * Holds the callback only to reach its activity's current page.
 */
class RefreshRunnable implements Runnable {
    final DelayedRefreshCallback callback;
    RefreshRunnable(DelayedRefreshCallback delayedRefreshCallback) {
        this.callback = delayedRefreshCallback;
    }

    // Only reads the current page; nothing else is done
    @Override
    public void run() {
        int i = callback.activity.page;
    }
}
