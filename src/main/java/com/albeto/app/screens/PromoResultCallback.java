package com.albeto.app.screens;

class PromoResultCallback implements SelectionListener {
    final Promo_Activity.PromoAdapter callback;
    final Promo_Activity.PromoItem promoItem;

    PromoResultCallback(Promo_Activity.PromoAdapter callback, Promo_Activity.PromoItem promoItem) {
        this.callback = callback;
        this.promoItem = promoItem;
    }

    /**
     * The count is ignored; every call opens details for this one promo item.
     */
    @Override
    public void onSelected(int count) {
        this.callback.openDetails(this.promoItem.getPostId(), this.promoItem.getRawJson());
    }
}
