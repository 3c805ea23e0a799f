/*
 * Moves the single selection in the product option list to the tapped row.
 */
package com.albeto.app.screens;

import android.view.View;

class VariantSelectClickListener implements View.OnClickListener {
    final FO_Product_Detail.OptionAdapter adapter;
    final FO_Product_Detail.OptionAdapter.OptionHolder viewHolder;

    VariantSelectClickListener(FO_Product_Detail.OptionAdapter.OptionHolder holder, FO_Product_Detail.OptionAdapter adapter) {
        this.viewHolder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        int position = viewHolder.getAdapterPosition();
        // -1 is RecyclerView.NO_POSITION, meaning the holder is not bound, so the tap is ignored.
        if (position == -1) {
            return;
        }
        int lastPosition = viewHolder.adapter.selectedPosition;

        viewHolder.adapter.selectedPosition = position;
        // The old and new rows both rebind with the new selectedPosition; moving from row 2 to row
        // 5 refreshes rows 2 and 5.
        viewHolder.adapter.notifyItemChanged(lastPosition);
        viewHolder.adapter.notifyItemChanged(viewHolder.adapter.selectedPosition);
    }
}
