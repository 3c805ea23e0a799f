package com.albeto.app.screens;

class PromoRefreshRunnable implements Runnable {
    final DelayedAction promoHolder;

    PromoRefreshRunnable(DelayedAction promoHolder) {
        this.promoHolder = promoHolder;
    }

    @Override
    public void run() {
        // hasMore is cleared before the fetch, so later runs start nothing until it is set true
        // again.
        if (promoHolder.promo.hasMore) {
            promoHolder.promo.pageNumber = promoHolder.promo.pageNumber + 1;
            promoHolder.promo.hasMore = false;
            promoHolder.promo.new PromoTask().execute();
        }

    }
}
