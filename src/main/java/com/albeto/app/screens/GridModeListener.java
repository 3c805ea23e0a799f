/*
 * Switches the vendor product list to grid mode and rebuilds its adapter with the current products
 * and screen width.
 */
package com.albeto.app.screens;

import android.view.View;

class GridModeListener implements View.OnClickListener {
    final VendorProductFragment owner;

    GridModeListener(VendorProductFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!this.owner.gridMode) {
            this.owner.gridMode = true;
        }
        // The adapter is rebuilt on every click, even when grid mode was already on, and
        // updateLayoutManager runs after the new adapter is assigned.
        this.owner.productAdapter = this.owner.new ProductListAdapter(this.owner.getActivity(), this.owner.products, this.owner.gridMode, this.owner.screenWidth);
        this.owner.updateLayoutManager();
    }
}
