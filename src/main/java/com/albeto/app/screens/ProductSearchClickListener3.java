package com.albeto.app.screens;

import android.view.View;

/**
 * Click listener in EC_Product_BySearch that opens the sort dialog.
 */
class ProductSearchClickListener3 implements View.OnClickListener {

    final EC_Product_BySearch search;

    ProductSearchClickListener3(EC_Product_BySearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View view) {
        // Sorting is left to the search screen's dialog, and this listener keeps no state.
        search.showSortDialog();
    }
}
