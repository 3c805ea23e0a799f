/*
 * Switches the product list to list mode and rebuilds its adapter.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListSearchListener implements View.OnClickListener {
    final EC_Product_List list;
    ProductListSearchListener(EC_Product_List list) {
        this.list = list;
    }
    @Override
    public void onClick(View v) {
        // Grid mode is always cleared here, and a fresh adapter is built on every click, even when
        // the list is already in list mode.
        if (list.isGridView) {
            list.isGridView = false;
        }
        list.productAdapter = list.new ProductAdapter(
                list.activityContext, list.products, list.isGridView);
        list.applyViewMode();
    }
}
