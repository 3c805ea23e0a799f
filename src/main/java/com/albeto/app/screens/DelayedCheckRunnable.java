/*
 * Runnable that, when run, reads the current page number from its owner's activity.
 */
package com.albeto.app.screens;

class DelayedCheckRunnable implements Runnable {
    final DelayedCheckOwner owner;

    DelayedCheckRunnable(DelayedCheckOwner checkOwner) {
        owner = checkOwner;
    }

    @Override
    public void run() {
        int value = owner.activity.pageNumber;
    }
}
