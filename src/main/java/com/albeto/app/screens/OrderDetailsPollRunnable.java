/*
 * Runnable that asks for the next page of order details: unless the activity reports endOfList, it
 * advances currentPage by one and starts a FetchOrderDetailsTask.
 */
package com.albeto.app.screens;

class OrderDetailsPollRunnable implements Runnable {
    final DelayedRefreshCallback2 owner;

    OrderDetailsPollRunnable(DelayedRefreshCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Once endOfList is true, further runs leave the page count unchanged and start no task.
        if (!owner.activity.endOfList) {
            owner.activity.currentPage += 1;
            owner.activity.new FetchOrderDetailsTask().execute();
        }
    }
}
