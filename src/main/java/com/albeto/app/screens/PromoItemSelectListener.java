package com.albeto.app.screens;

class PromoItemSelectListener implements SelectionListener {
    final Promo_v2.PromoItem item;
    final Promo_v2.PromoListener parent;

    PromoItemSelectListener(Promo_v2.PromoListener parent, Promo_v2.PromoItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onSelected(int position) {

        // position is not read; only the item's code is passed to selectPromo.
        parent.selectPromo(item.getCode());
    }
}
