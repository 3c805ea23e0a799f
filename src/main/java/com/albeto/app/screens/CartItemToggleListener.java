/*
 * Toggles one option thumbnail in a cart list on click. It flips the row holder's selected flag,
 * the CartOption's selected state and the adapter's selectedIndex together, then asks the adapter
 * to redraw.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemToggleListener implements View.OnClickListener {
    final EC_Cart.OptionThumbAdapter adapter;
    final EC_Cart.OptionThumbAdapter.ThumbViewHolder itemHolder;
    final CartOption option;
    final int index;

    CartItemToggleListener(
            EC_Cart.OptionThumbAdapter adapter,
            EC_Cart.OptionThumbAdapter.ThumbViewHolder itemHolder,
            CartOption option,
            int index) {
        this.adapter = adapter;
        this.itemHolder = itemHolder;
        this.option = option;
        this.index = index;
    }

    @Override
    public void onClick(View clicked) {
        // Tapping the selected item again clears the selection.
        if (itemHolder.selected) {
            // -1 stands for no selection. Tapping row 3 sets selectedIndex to 3, and tapping it
            // again sets it back to -1.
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
