/*
 * Makes the tapped option row the adapter's single selected item.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductWPageHolderClickListener implements View.OnClickListener {
    final FO_Product_wPage.OptionAdapter.OptionViewHolder holder;
    final FO_Product_wPage.OptionAdapter owner;

    ProductWPageHolderClickListener(FO_Product_wPage.OptionAdapter.OptionViewHolder optionViewHolder, FO_Product_wPage.OptionAdapter optionAdapter){
        this.holder = optionViewHolder;
        this.owner = optionAdapter;
    }

    @Override
    public void onClick(View view) {
        // Both the old and new rows are redrawn so the old one loses its highlight. For example,
        // moving from 2 to 5 refreshes rows 2 and 5.
        int prevPosition = owner.selectedIndex;
        owner.selectedIndex = holder.getAdapterPosition();
        owner.notifyItemChanged(prevPosition);
        owner.notifyItemChanged(owner.selectedIndex);
    }
}
