package com.albeto.app.screens;

import android.widget.CompoundButton;

class ProductItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final FO_Product.OptionAdapter.OptionHolder host;
        final FO_Product.OptionAdapter holder;

        ProductItemCheckedListener(FO_Product.OptionAdapter.OptionHolder optionHolder, FO_Product.OptionAdapter optionAdapter) {
                this.host = optionHolder;
                this.holder = optionAdapter;
        }

        /**
         * getAdapterPosition returns -1 (RecyclerView.NO_POSITION) for a holder that is not bound,
         * and get would then throw.
         */
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                ProductItem item = this.host.adapter.options.get(this.host.getAdapterPosition());
                if(isChecked) {
                        item.setAvailable(true);
                        // The item is changed in place and the same object is written back.
                        this.host.adapter.options.set(this.host.getAdapterPosition(), item);
                } else {
                        item.setAvailable(false);
                        this.host.adapter.options.set(this.host.getAdapterPosition(), item);
                }

        }
}
