/*
 * Loads the next page of message threads on the callback's EC_Message screen while more pages
 * remain.
 */
package com.albeto.app.screens;

class MessageRetryRunnable implements Runnable {
    final MessageDelayedCallback callback;

    MessageRetryRunnable(MessageDelayedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EC_Message m = callback.host;
        if (m.hasMorePages) {
            // currentPage is raised before the fetch task is created and run.
            m.currentPage++;
            m.new FetchThreadsTask().execute();
        }
    }
}
