/*
 * Moves the single-selection highlight in the home address list to the tapped row.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeItemClickListener implements View.OnClickListener {

    final FO_Home.AddressAdapter.AddressViewHolder holder;
    final FO_Home.AddressAdapter adapter;

    HomeItemClickListener(FO_Home.AddressAdapter.AddressViewHolder holder,
                          FO_Home.AddressAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Both the old and the new positions are refreshed, so the previously highlighted row
        // redraws without the highlight.
        int previous = holder.outer.selectedPosition;
        holder.outer.selectedPosition = holder.getAdapterPosition();
        holder.outer.notifyItemChanged(previous);
        holder.outer.notifyItemChanged(holder.outer.selectedPosition);
    }
}
