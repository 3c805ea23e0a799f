package com.albeto.app.screens;

/**
 * Runnable that triggers a new page load if the scroll position is at the end.
 */
class ScrollLoadRunnable implements Runnable {

    final DelayedReadyListener holder;

    ScrollLoadRunnable(DelayedReadyListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // canScrollVertically(1) being false means the list is at its bottom and cannot move
        // further down.
        if (!holder.owner.lastPageReached
                && !holder.owner.recyclerView.canScrollVertically(1)) {
            holder.owner.new FetchOrdersTask().execute();
        }
    }
}
