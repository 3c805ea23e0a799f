/*
 * Selection callback for the cart's related-product adapter whose handler takes no action on the
 * chosen index.
 */
package com.albeto.app.screens;

class EmptyCartCallback implements SelectionListener {
    final FO_Cart.RelatedProductAdapter adapter;

    EmptyCartCallback(final FO_Cart.RelatedProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int which) {
    }
}
