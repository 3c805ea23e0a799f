package com.albeto.app.screens;

/**
 * Runnable that triggers a new page load if there are more pages.
 */
class CheckInLoadRunnable implements Runnable {

    final CheckInReadyListener listener;

    CheckInLoadRunnable(CheckInReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.list.hasMorePages) {
            listener.list.page = listener.list.page + 1;
            // hasMorePages is cleared before the task starts, so repeated runs move page 2 to 3
            // only once.
            listener.list.hasMorePages = false;
            listener.list.new FetchCheckInTask().execute();
        }
    }
}
