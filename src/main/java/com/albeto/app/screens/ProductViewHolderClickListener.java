/*
 * Moves the single selection of the option list to the clicked row.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductViewHolderClickListener implements View.OnClickListener {
    final FO_Product.OptionAdapter.OptionHolder holder;
    final FO_Product.OptionAdapter adapter;
    ProductViewHolderClickListener(FO_Product.OptionAdapter.OptionHolder optionHolder, FO_Product.OptionAdapter optionAdapter) {
        holder = optionHolder;
        adapter = optionAdapter;
    }
    @Override
    public void onClick(View v) {
        // Both the old and new rows are refreshed, so the previous one redraws unselected and the
        // clicked one selected; getAdapterPosition returns -1 while the row has no position.
        int previousItem = holder.adapter.selectedIndex;
        holder.adapter.selectedIndex = holder.getAdapterPosition();
        holder.adapter.notifyItemChanged(previousItem);
        holder.adapter.notifyItemChanged(holder.adapter.selectedIndex);
    }
}
