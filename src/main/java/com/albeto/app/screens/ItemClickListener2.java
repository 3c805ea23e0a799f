/*
 * Scrolls the picker adapter's list so that the clicked item's position comes into view.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemClickListener2 implements View.OnClickListener {

    final FO_Product_wPage.PickerAdapter adapter;
    final int position;

    ItemClickListener2(FO_Product_wPage.PickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // When the adapter holds no recycler view, the click does nothing.
        if (adapter.recyclerView != null) {
            adapter.recyclerView.smoothScrollToPosition(position);
        }
    }
}
