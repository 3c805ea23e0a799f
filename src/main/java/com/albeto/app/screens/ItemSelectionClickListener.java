/*
 * Moves the single selection in the owner list adapter to the tapped row.
 */
package com.albeto.app.screens;

import android.view.View;

class ItemSelectionClickListener implements View.OnClickListener {
    private final Home_C3.HomeC3Owner.OwnerHolder holder;
    private final Home_C3.HomeC3Owner adapter;

    ItemSelectionClickListener(Home_C3.HomeC3Owner.OwnerHolder holder, Home_C3.HomeC3Owner adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The old index is saved before it is overwritten so that row can be redrawn unselected.
        int previousItem = holder.owner.selectedPosition;
        holder.owner.selectedPosition = holder.getAdapterPosition();

        // Both rows are notified: moving from 2 to 5 rebinds rows 2 and 5 only, not the whole
        // list.
        holder.owner.notifyItemChanged(previousItem);
        holder.owner.notifyItemChanged(holder.owner.selectedPosition);
    }
}
