/*
 * Switches the product list to grid mode on click. It sets isGridView, builds a fresh
 * ProductAdapter over the same products, then calls applyViewMode to show it.
 */
package com.albeto.app.screens;

import android.view.View;

class ListClickListener2 implements View.OnClickListener {
    final EC_Product_List owner;

    ListClickListener2(EC_Product_List owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.isGridView) {
            owner.isGridView = true;
        }
        owner.productAdapter = owner.new ProductAdapter(owner.activityContext, owner.products, owner.isGridView);
        owner.applyViewMode();
    }
}
