/*
 * Click handler for one option row in the cart's option list. It toggles that option and keeps the
 * row holder, the option item and the adapter's selected index in step.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemToggleListener2 implements View.OnClickListener {
    final EC_Cart.OptionTextAdapter adapter;
    final EC_Cart.OptionTextAdapter.TextViewHolder holder;
    final CartOption item;
    final int position;

    CartItemToggleListener2(final EC_Cart.OptionTextAdapter optionTextAdapter, final EC_Cart.OptionTextAdapter.TextViewHolder holder, final CartOption item, final int index) {
        this.adapter = optionTextAdapter;
        this.holder = holder;
        this.item = item;
        this.position = index;
    }

    @Override
    public void onClick(View v) {
        if (holder.selected) {
            adapter.selectedIndex = -1;
            holder.selected = false;
            item.setSelected(false);
        } else {
            adapter.selectedIndex = position;
            holder.selected = true;
            item.setSelected(true);
        }
        // Every row is redrawn so it can reflect the new selected index. A second click on the
        // same row sets the index back to -1.
        adapter.notifyDataSetChanged();
    }
}
