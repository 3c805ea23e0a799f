/*
 * Makes the tapped option the one selected row of its OptionAdapter by updating selectedPosition.
 */
package com.albeto.app.screens;

import android.view.View;

class SelectPositionClickListener implements View.OnClickListener {

    final FO_Cart.OptionAdapter.OptionViewHolder holder;

    final FO_Cart.OptionAdapter adapter;

    SelectPositionClickListener(FO_Cart.OptionAdapter.OptionViewHolder optionViewHolder, FO_Cart.OptionAdapter optionAdapter) {
        this.holder = optionViewHolder;
        this.adapter = optionAdapter;
    }

    @Override
    public void onClick(View view) {
        // The old position is saved first because the field is overwritten next. Both rows are
        // then refreshed so one loses its highlight and the other gains it.
        int previousPosition = holder.adapter.selectedPosition;
        holder.adapter.selectedPosition = holder.getAdapterPosition();
        holder.adapter.notifyItemChanged(previousPosition);
        holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
    }
}
