package com.albeto.app.screens;

/**
 * Selecting an entry does nothing here and the position is ignored.
 */
class ProductPageCallback implements SelectionListener {
    private final FO_Product_wPage.ProductAdapter pageListener;

    ProductPageCallback(FO_Product_wPage.ProductAdapter pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onSelected(int position) {

    }
}
