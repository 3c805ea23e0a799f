package com.albeto.app.screens;

import android.view.View;

class ProductDetailItemClickListener implements View.OnClickListener {
    final FO_Product_Detail.DetailAdapter.DetailViewHolder itemHolder;
    final FO_Product_Detail.DetailAdapter adapter;

    ProductDetailItemClickListener(FO_Product_Detail.DetailAdapter.DetailViewHolder itemHolder, FO_Product_Detail.DetailAdapter adapter) {
        this.itemHolder = itemHolder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(final View v) {
        // The old position is saved before it is overwritten, or that row would never be redrawn
        // as unselected.
        int previousItem = itemHolder.outer.selectedPosition;
        itemHolder.outer.selectedPosition = itemHolder.getAdapterPosition();
        // Redraw both the previously and the newly selected rows
        itemHolder.outer.notifyItemChanged(previousItem);
        itemHolder.outer.notifyItemChanged(itemHolder.outer.selectedPosition);
    }
}
