/*
 * Keeps the availability flag of a ProductItem in step with a row's checkbox in the FO_Cart option
 * list. The checked state is written onto the item at the row's current adapter position, and the
 * item is stored back in the same slot.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CartItemCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Cart.OptionAdapter.OptionViewHolder holder;
    final FO_Cart.OptionAdapter adapter;

    CartItemCheckListener(FO_Cart.OptionAdapter.OptionViewHolder holder, FO_Cart.OptionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;

    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The list is reached through the holder's adapter. The position is read at the time of
        // the click, so it follows rows that have moved since they were bound.
        ProductItem sliderItem = holder.adapter.options.get(holder.getAdapterPosition());
        if (isChecked == true) {
            sliderItem.setAvailable(true);
            holder.adapter.options.set(holder.getAdapterPosition(), sliderItem);
        } else {
            sliderItem.setAvailable(false);
            holder.adapter.options.set(holder.getAdapterPosition(), sliderItem);
        }

    }
}
