/*
 * Moves the single selected row of an option adapter to the tapped row and redraws the affected
 * rows.
 */
package com.albeto.app.screens;

import android.view.View;

class CartItemClickListener2 implements View.OnClickListener {

    final FO_Cart.OptionAdapter.OptionViewHolder holder;

    final FO_Cart.OptionAdapter owner;

    CartItemClickListener2(FO_Cart.OptionAdapter.OptionViewHolder holder, FO_Cart.OptionAdapter owner) {
        this.holder = holder;
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        int old = holder.adapter.selectedPosition;
        holder.adapter.selectedPosition = holder.getAdapterPosition();
        // Both the old and the new row are refreshed so the old highlight clears and the new one
        // is drawn; tapping the selected row refreshes it twice.
        holder.adapter.notifyItemChanged(old);
        holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
    }
}
