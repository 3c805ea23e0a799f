/*
 * Row click handler for a single-choice option list: it moves the adapter's selectedIndex to the
 * clicked row and redraws both the previously selected row and the new one.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductSelectListener2 implements View.OnClickListener {

    final FO_Product.OptionAdapter.OptionHolder holder;
    final FO_Product.OptionAdapter optionAdapter;

    ProductSelectListener2(FO_Product.OptionAdapter.OptionHolder holder, FO_Product.OptionAdapter optionAdapter) {
        this.holder = holder;
        this.optionAdapter = optionAdapter;
    }

    @Override
    public void onClick(View v) {
        int previousPosition2 = holder.adapter.selectedIndex;
        holder.adapter.selectedIndex = holder.getAdapterPosition();
        // Both rows are refreshed so the old row is redrawn in its new state; clicking the already
        // selected row just redraws it twice.
        holder.adapter.notifyItemChanged(previousPosition2);
        holder.adapter.notifyItemChanged(holder.adapter.selectedIndex);
    }
}
