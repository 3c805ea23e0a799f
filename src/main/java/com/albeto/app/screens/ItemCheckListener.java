/*
 * Writes a checkbox's state into the availability flag of the matching option in the adapter's
 * list, keyed by the holder's current adapter position.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_Detail.OptionAdapter.OptionHolder holder;
    final FO_Product_Detail.OptionAdapter adapter;

    ItemCheckListener(FO_Product_Detail.OptionAdapter.OptionHolder holder, FO_Product_Detail.OptionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Both branches fetch the option at the holder's position, set its availability to isChecked
     * and store it back at the same index. The list is reached through holder.adapter, not the
     * adapter field.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProductItem product = this.holder.adapter.options.get(this.holder.getAdapterPosition());
        if (isChecked) {
            product.setAvailable(true);
            this.holder.adapter.options.set(this.holder.getAdapterPosition(), product);
            return;
        }
        product.setAvailable(false);
        this.holder.adapter.options.set(this.holder.getAdapterPosition(), product);
    }
}
