/*
 * Mirrors a checkbox's state onto the ProductItem at the holder's current adapter position. It
 * sets the item's available flag to isChecked and stores the item back in the adapter's options
 * list.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class WishlistCheckListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Product_wPage.OptionAdapter.OptionViewHolder holder;
    final FO_Product_wPage.OptionAdapter owner;

    WishlistCheckListener(FO_Product_wPage.OptionAdapter.OptionViewHolder holder, FO_Product_wPage.OptionAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the event fires, not at bind time, so the row's current index
        // is used even after rows move.
        ProductItem item = holder.adapter.options.get(holder.getAdapterPosition());
        if (isChecked) {
            item.setAvailable(true);
            holder.adapter.options.set(holder.getAdapterPosition(), item);
        } else {
            item.setAvailable(false);
            holder.adapter.options.set(holder.getAdapterPosition(), item);
        }
    }
}
