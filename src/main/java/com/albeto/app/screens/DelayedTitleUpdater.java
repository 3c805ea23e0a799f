/*
 * Runnable that, when run, reads the current page of the activity held by the given callback.
 */
package com.albeto.app.screens;

class DelayedTitleUpdater implements Runnable {

    final DelayedRefreshCallback3 callback;

    DelayedTitleUpdater(DelayedRefreshCallback3 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int c = callback.activity.page;
    }
}
