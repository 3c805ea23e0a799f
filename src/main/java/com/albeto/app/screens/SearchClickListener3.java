/*
 * Puts the search results in grid mode on click. It rebuilds ProductAdapter over the same products
 * before applyLayoutMode runs, so the new adapter is the one applied.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchClickListener3 implements View.OnClickListener {
    final EC_Product_BySearch owner;

    SearchClickListener3(EC_Product_BySearch owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.gridMode) {
            owner.gridMode = true;
        }
        owner.productAdapter = owner.new ProductAdapter(owner.context, owner.products, owner.gridMode);
        owner.applyLayoutMode();
    }
}
