package com.albeto.app.screens;

/**
 * Runnable that triggers a new page load if the scroll position is at the end.
 */
class ScrollLoadRunnable implements Runnable {

    final DelayedReadyListener listener;

    ScrollLoadRunnable(DelayedReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // canScrollVertically(1) being false means the list is at its bottom and cannot move
        // further down.
        if (!listener.owner.lastPageReached
                && !listener.owner.recyclerView.canScrollVertically(1)) {
            listener.owner.new FetchOrdersTask().execute();
        }
    }
}
