package com.albeto.app.screens;

class PromoRefreshRunnable implements Runnable {
    final DelayedAction promoHolder;

    PromoRefreshRunnable(DelayedAction promoHolder) {
        this.promoHolder = promoHolder;
    }

    @Override
    public void run() {
        // canRefresh is cleared before the fetch, so later runs start nothing until it is set true
        // again.
        if (promoHolder.promo.canRefresh) {
            promoHolder.promo.refreshCount = promoHolder.promo.refreshCount + 1;
            promoHolder.promo.canRefresh = false;
            promoHolder.promo.new PromoFetchTask().execute();
        }

    }
}
