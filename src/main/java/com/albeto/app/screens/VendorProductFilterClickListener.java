/*
 * Click handler on the vendor product list that switches to grid mode, rebuilds the product
 * adapter for the current page items and reapplies the view mode.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorProductFilterClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;

    VendorProductFilterClickListener(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onClick(View view) {
        // isGridView only ever becomes true here, so a second tap keeps grid mode but still
        // rebuilds the adapter.
        if (!this.vendor.isGridView) {
            this.vendor.isGridView = true;
        }
        this.vendor.productAdapter = this.vendor.new ProductAdapter(this.vendor.context, this.vendor.pageItems, this.vendor.isGridView);
        this.vendor.applyViewMode();
    }
}
