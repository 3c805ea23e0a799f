/*
 * Click handler tied to one adapter position. On click it smoothly scrolls the adapter's recycler
 * view to that position, and does nothing while that view is still null.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final FO_Product.PickerAdapter productAdapter;
    final int position;

    ItemClickListener(FO_Product.PickerAdapter productAdapter, int position) {
        this.productAdapter = productAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(productAdapter.recyclerView != null){
            productAdapter.recyclerView.smoothScrollToPosition(position);
        }
    }
}
