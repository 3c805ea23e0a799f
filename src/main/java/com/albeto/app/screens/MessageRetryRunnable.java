package com.albeto.app.screens;

class MessageRetryRunnable implements Runnable {
    final MessageDelayedCallback holder;

    MessageRetryRunnable(MessageDelayedCallback h) {
        holder = h;
    }

    @Override
    public void run() {
        EC_Message m = holder.host;
        // The page number advances before the load task is created.
        if (m.hasMorePages) {
            m.currentPage++;
            m.new FetchThreadsTask().execute();
        }
    }
}
