/*
 * Row click handler for the option list that moves the adapter's single selected index to the
 * tapped row.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductItemClickListener2 implements View.OnClickListener{
    final FO_Product_wPage.OptionAdapter.OptionViewHolder holder;
    final FO_Product_wPage.OptionAdapter adapter;
    ProductItemClickListener2(FO_Product_wPage.OptionAdapter.OptionViewHolder holder,
                              FO_Product_wPage.OptionAdapter adapter){
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // refresh both the previously and the newly selected rows
        int oldIndex = holder.adapter.selectedIndex;
        holder.adapter.selectedIndex = holder.getAdapterPosition();
        // With index 2 selected and row 5 tapped, selectedIndex becomes 5 and rows 2 and 5 rebind;
        // tapping the already selected row rebinds it twice.
        holder.adapter.notifyItemChanged(oldIndex);
        holder.adapter.notifyItemChanged(holder.adapter.selectedIndex);
    }
}
