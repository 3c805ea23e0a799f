/*
 * Click handler for one store row in the cart shipping list. It toggles that row's shipping rate
 * and keeps the holder flag, the rate's active state and the adapter's selected index in step.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingItemToggleListener implements View.OnClickListener {
    final EC_Cart_Shipping.StoreAdapter adapter;
    final EC_Cart_Shipping.StoreAdapter.StoreViewHolder holder;
    final ShippingRateInfo item;
    final int position;

    ShippingItemToggleListener(final EC_Cart_Shipping.StoreAdapter storeAdapter, final EC_Cart_Shipping.StoreAdapter.StoreViewHolder holder, final ShippingRateInfo item, final int index) {
        this.adapter = storeAdapter;
        this.holder = holder;
        this.item = item;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        if (holder.selected) {
            adapter.selectedIndex = -1;
            holder.selected = false;
            item.setActive(false);
        } else {
            adapter.selectedIndex = position;
            holder.selected = true;
            item.setActive(true);
        }
        // All rows are redrawn so they can reflect the new index. Clicking the selected row again
        // resets the index to -1.
        adapter.notifyDataSetChanged();
    }
}
