/*
 * Switches the search results to list mode and rebuilds the adapter over the same products.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductSearchClickListener2 implements View.OnClickListener {
    final EC_Product_BySearch search;
    ProductSearchClickListener2(EC_Product_BySearch search) {
        this.search = search;
    }
    @Override
    public void onClick(View v) {
        // Grid mode always ends false, and a new adapter is created on every click.
        if (search.gridMode) {
            search.gridMode = false;
        }
        search.productAdapter = search.new ProductAdapter(search.context, search.products, search.gridMode);
        search.applyLayoutMode();
    }
}
