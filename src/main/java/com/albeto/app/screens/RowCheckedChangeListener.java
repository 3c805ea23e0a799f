/*
 * Keeps the available flag of a ProductItem in FO_Product_wPage.OptionAdapter in step with its
 * row's check box, writing the item back into the adapter's options list at the holder's position.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class RowCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_wPage.OptionAdapter.OptionViewHolder holder;
    final FO_Product_wPage.OptionAdapter parent;

    RowCheckedChangeListener(FO_Product_wPage.OptionAdapter.OptionViewHolder holder, FO_Product_wPage.OptionAdapter parent) {
        this.holder = holder;
        this.parent = parent;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the box changes rather than at bind time, so a recycled holder
        // updates the item it currently shows.
        ProductItem mItem = holder.adapter.options.get(holder.getAdapterPosition());
        if(isChecked){
            mItem.setAvailable(true);
            holder.adapter.options.set(holder.getAdapterPosition(),mItem);
        }else{
            mItem.setAvailable(false);
            holder.adapter.options.set(holder.getAdapterPosition(),mItem);
        }
    }
}
