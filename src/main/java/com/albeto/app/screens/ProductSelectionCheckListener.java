/*
 * Mirrors a checkbox onto the option list. When the box is toggled, the ProductItem at the
 * holder's current adapter position has available set to the checked state and is written back
 * into the options list.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class ProductSelectionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_Detail.OptionAdapter.OptionHolder viewHolder;
    final FO_Product_Detail.OptionAdapter adapter;

    ProductSelectionCheckListener(FO_Product_Detail.OptionAdapter.OptionHolder viewHolder, FO_Product_Detail.OptionAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The position is read when the event fires rather than when the row was bound, so a
        // recycled holder updates the row it currently shows.
        ProductItem productItem = viewHolder.adapter.options.get(viewHolder.getAdapterPosition());

        if (isChecked) {
            productItem.setAvailable(true);
            // set stores back the same object that was just changed in place, so the list ends up
            // holding the updated item either way.
            viewHolder.adapter.options.set(viewHolder.getAdapterPosition(), productItem);
        } else {
            productItem.setAvailable(false);
            viewHolder.adapter.options.set(viewHolder.getAdapterPosition(), productItem);
        }
    }
}
