/*
 * Selection listener for FO_Product.ProductAdapter whose onSelected ignores the count and does
 * nothing.
 */
package com.albeto.app.screens;

class ProductCallback implements SelectionListener {
    final FO_Product.ProductAdapter adapter;

    ProductCallback(FO_Product.ProductAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int selectCount) {

    }
}
