package com.albeto.app.screens;

import android.widget.CompoundButton;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_Detail.OptionAdapter.OptionHolder adapterHolder;
    final FO_Product_Detail.OptionAdapter listHolder;

    ItemCheckListener(FO_Product_Detail.OptionAdapter.OptionHolder item, FO_Product_Detail.OptionAdapter container) {
        this.adapterHolder = item;
        this.listHolder = container;
    }

    /**
     * The option is read and written back at the holder's current adapter position. The two
     * branches differ only in the availability flag stored.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ProductItem product = this.adapterHolder.adapter.options.get(this.adapterHolder.getAdapterPosition());
        FO_Product_Detail.OptionAdapter.OptionHolder target;
        if (isChecked) {
            product.setAvailable(true);
            target = this.adapterHolder;
            target.adapter.options.set(target.getAdapterPosition(), product);
            return;
        }
        product.setAvailable(false);
        target = this.adapterHolder;
        target.adapter.options.set(target.getAdapterPosition(), product);
    }
}
