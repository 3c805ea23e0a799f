/*
 * Selection listener for FO_Product_wPage's product adapter whose onSelected body is empty, so
 * selecting does nothing.
 */
package com.albeto.app.screens;

class ProductPageCallback implements SelectionListener {
    private final FO_Product_wPage.ProductAdapter adapter;

    ProductPageCallback(FO_Product_wPage.ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int position) {

    }
}
