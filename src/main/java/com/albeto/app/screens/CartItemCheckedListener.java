/*
 * Copies a checkbox's state into the available flag of the ProductItem at the holder's current
 * adapter position, so the option list in the holder's adapter records what the user ticked.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CartItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Cart.OptionAdapter.OptionViewHolder holder;
    final FO_Cart.OptionAdapter owner;


    CartItemCheckedListener(FO_Cart.OptionAdapter.OptionViewHolder holder, FO_Cart.OptionAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read from the holder when the event fires, not when the row was bound,
        // so a recycled row updates the item it currently shows.
        ProductItem item = this.holder.adapter.options.get(this.holder.getAdapterPosition());
        if (isChecked) {
            item.setAvailable(true);
            this.holder.adapter.options.set(this.holder.getAdapterPosition(), item);
            return;
        }
        item.setAvailable(false);
        this.holder.adapter.options.set(this.holder.getAdapterPosition(), item);
    }
}
