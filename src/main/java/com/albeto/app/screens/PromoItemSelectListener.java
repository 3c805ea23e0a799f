package com.albeto.app.screens;

class PromoItemSelectListener implements SelectionListener {
    final Promo_v2.PromoItem item;
    final Promo_v2.PromoAdapter parent;

    PromoItemSelectListener(Promo_v2.PromoAdapter parent, Promo_v2.PromoItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {

        // position is not read; only the item's post id is passed to openDetails.
        parent.openDetails(item.getPostId());
    }
}
