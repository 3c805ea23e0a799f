package com.albeto.app.screens;

import android.view.View;

class ProductSortApplyClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2.FilterAdapter adapter;

    ProductSortApplyClickListener(EC_Product_ByTypeV2.FilterAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Closes the popup window and reloads the product list from the first page.
     */
    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();     //Dismiss the popup window
        // Dismissing first means the popup is already gone even if loadFirstPage throws.
        adapter.outer.loadFirstPage(); //Refresh the product list
    }
}
