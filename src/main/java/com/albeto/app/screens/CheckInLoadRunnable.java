package com.albeto.app.screens;

/**
 * Runnable that triggers a new page load if there are more pages.
 */
class CheckInLoadRunnable implements Runnable {

    final CheckInReadyListener holder;

    CheckInLoadRunnable(CheckInReadyListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder.list.hasMorePages) {
            holder.list.page = holder.list.page + 1;
            // hasMorePages is cleared before the task starts, so repeated runs move page 2 to 3
            // only once.
            holder.list.hasMorePages = false;
            holder.list.new FetchCheckInTask().execute();
        }
    }
}
