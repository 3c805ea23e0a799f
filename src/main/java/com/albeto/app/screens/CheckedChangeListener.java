/*
 * Keeps an option's available flag in step with its checkbox in the product option list.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{
    final FO_Product.OptionAdapter.OptionHolder holder;
    final FO_Product.OptionAdapter outer;
    CheckedChangeListener(FO_Product.OptionAdapter.OptionHolder holder,FO_Product.OptionAdapter optionAdapter){
        this.holder = holder;
        this.outer = optionAdapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read from the holder when the event fires, so the flag lands on the
        // option the row is bound to at that moment.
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
