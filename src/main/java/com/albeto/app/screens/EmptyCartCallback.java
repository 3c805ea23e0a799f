package com.albeto.app.screens;

class EmptyCartCallback implements SelectionListener {
    final FO_Cart.RelatedProductAdapter cart;

    EmptyCartCallback(final FO_Cart.RelatedProductAdapter cart) {
        this.cart = cart;
    }

    /**
     * Selection has no effect here. The adapter is only stored.
     */
    @Override
    public void onSelected(int which) {
    }
}
