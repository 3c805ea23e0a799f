/*
 * Switches the vendor product list to list mode. The grid flag is cleared, a new adapter is built
 * from the current page items and that flag, and applyViewMode is called to put it into use.
 */
package com.albeto.app.screens;

import android.view.View;

class ListClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;
    ListClickListener(EC_ProductList_Vendor ecProductListVendor) {
        this.vendor = ecProductListVendor;
    }

    @Override
    public void onClick(View v) {
        if (this.vendor.isGridView) {
            this.vendor.isGridView = false;
        }
        // A new adapter is built on every click, even when the list is already in list mode.
        this.vendor.productAdapter = this.vendor.new ProductAdapter(this.vendor.context, this.vendor.pageItems, this.vendor.isGridView);
        this.vendor.applyViewMode();
    }
}
