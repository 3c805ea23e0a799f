package com.albeto.app.screens;

import android.view.View;

/**
 * Closes the search results screen by finishing its activity.
 */
class ProductSearchCloseListener implements View.OnClickListener {
    final EC_Product_BySearch activity;

    ProductSearchCloseListener(EC_Product_BySearch eC_Product_BySearch) {
        this.activity = eC_Product_BySearch;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
