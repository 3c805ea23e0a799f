package com.albeto.app.screens;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_Detail.OptionAdapter.OptionHolder holder;
    final FO_Product_Detail.OptionAdapter adapter;

    ItemCheckListener(FO_Product_Detail.OptionAdapter.OptionHolder holder, FO_Product_Detail.OptionAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * The option is read and written back at the holder's current adapter position. The two
     * branches differ only in the availability flag stored.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProductItem product = this.holder.adapter.options.get(this.holder.getAdapterPosition());
        FO_Product_Detail.OptionAdapter.OptionHolder target;
        if (isChecked) {
            product.setAvailable(true);
            target = this.holder;
            target.adapter.options.set(target.getAdapterPosition(), product);
            return;
        }
        product.setAvailable(false);
        target = this.holder;
        target.adapter.options.set(target.getAdapterPosition(), product);
    }
}
