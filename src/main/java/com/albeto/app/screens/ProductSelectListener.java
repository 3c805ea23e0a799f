/*
 * Selection listener holding an FO_Product.CategoryAdapter; selecting an index triggers no change
 * in the adapter or the screen.
 */
package com.albeto.app.screens;

class ProductSelectListener implements SelectionListener {
    final FO_Product.CategoryAdapter adapter;

    ProductSelectListener(FO_Product.CategoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSelected(int i) {
    }
}
