/*
 * Selection handler that does nothing for any position, so selecting a row in this product adapter
 * has no effect.
 */
package com.albeto.app.screens;

class NoOpItemClickListener implements SelectionListener {
    final FO_Product.ProductAdapter2 owner;

    NoOpItemClickListener(FO_Product.ProductAdapter2 productAdapter) {
        this.owner = productAdapter;
    }

    @Override
    public void onSelected(int position) {
        // no-op
    }
}
