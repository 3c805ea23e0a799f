/*
 * Selection callback bound to one promo item; whatever count arrives, it asks the adapter to open
 * details with that item's post id and raw JSON.
 */
package com.albeto.app.screens;

class PromoResultCallback implements SelectionListener {
    final Promo_Activity.PromoAdapter adapter;
    final Promo_Activity.PromoItem promoItem;

    PromoResultCallback(Promo_Activity.PromoAdapter adapter, Promo_Activity.PromoItem promoItem) {
        this.adapter = adapter;
        this.promoItem = promoItem;
    }

    @Override
    public void onSelected(int count) {
        this.adapter.openDetails(this.promoItem.getPostId(), this.promoItem.getRawJson());
    }
}
