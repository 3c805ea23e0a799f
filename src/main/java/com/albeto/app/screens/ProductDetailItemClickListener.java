/*
 * Moves the single selected row of the option list to the clicked row and redraws both the old and
 * the new row.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductDetailItemClickListener implements View.OnClickListener {
    final FO_Product_Detail.OptionAdapter.OptionHolder itemHolder;
    final FO_Product_Detail.OptionAdapter adapter;

    ProductDetailItemClickListener(FO_Product_Detail.OptionAdapter.OptionHolder itemHolder, FO_Product_Detail.OptionAdapter adapter) {
        this.itemHolder = itemHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        int previousItem = itemHolder.adapter.selectedPosition;
        // getAdapterPosition returns NO_POSITION, which is -1, while the holder is detached or its
        // position is still pending.
        itemHolder.adapter.selectedPosition = itemHolder.getAdapterPosition();
        // Redraw both the previously and the newly selected rows
        itemHolder.adapter.notifyItemChanged(previousItem);
        itemHolder.adapter.notifyItemChanged(itemHolder.adapter.selectedPosition);
    }
}
