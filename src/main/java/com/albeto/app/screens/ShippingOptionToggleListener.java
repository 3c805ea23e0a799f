/*
 * Toggles one shipping option in the cart shipping list when clicked. It keeps the row holder's
 * selected flag, the option's selected state and the adapter's selectedIndex in step, then
 * refreshes the adapter.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingOptionToggleListener implements View.OnClickListener {
    final EC_Cart_Shipping.ShippingAdapter adapter;
    final EC_Cart_Shipping.ShippingAdapter.ShippingViewHolder itemHolder;
    final ProductItem3 option;
    final int index;

    ShippingOptionToggleListener(
            EC_Cart_Shipping.ShippingAdapter adapter,
            EC_Cart_Shipping.ShippingAdapter.ShippingViewHolder itemHolder,
            ProductItem3 option,
            int index) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.option = option;
        this.index = index;
    }

    @Override
    public void onClick(View clicked) {
        // Selection only changes when there is more than one group to choose from.
        if (adapter.groups.size() > 1) {
            if (itemHolder.selected) {
                // -1 marks no choice. Clicking row 2 while it is selected clears selectedIndex to
                // -1; otherwise selectedIndex becomes 2.
                adapter.selectedIndex = -1;
                itemHolder.selected = false;
                option.setSelected(false);
            } else {
                adapter.selectedIndex = index;
                itemHolder.selected = true;
                option.setSelected(true);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
