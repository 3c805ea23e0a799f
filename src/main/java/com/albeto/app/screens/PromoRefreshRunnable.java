package com.albeto.app.screens;

class PromoRefreshRunnable implements Runnable {
    final DelayedAction action;

    PromoRefreshRunnable(DelayedAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        // hasMore is cleared before the fetch, so later runs start nothing until it is set true
        // again.
        if (action.promo.hasMore) {
            action.promo.pageNumber = action.promo.pageNumber + 1;
            action.promo.hasMore = false;
            action.promo.new PromoTask().execute();
        }

    }
}
