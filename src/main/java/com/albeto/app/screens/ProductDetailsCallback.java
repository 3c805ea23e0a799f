/*
 * Selection listener for the product options adapter whose onSelected ignores the view id and
 * changes no state.
 */
package com.albeto.app.screens;

class ProductDetailsCallback implements SelectionListener {
    final EC_Product_Details.ProductOptionsAdapter host;

    ProductDetailsCallback(EC_Product_Details.ProductOptionsAdapter host) {
        this.host = host;
    }

    @Override
    public void onSelected(int viewId) {
    }
}
