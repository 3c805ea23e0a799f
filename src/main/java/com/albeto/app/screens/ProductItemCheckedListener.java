/*
 * Keeps each option's availability in step with its checkbox by setting the matching item in the
 * holder's adapter list to available or not whenever the checked state changes.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;

class ProductItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
        final FO_Product.OptionAdapter.OptionHolder optionHolder;
        final FO_Product.OptionAdapter optionAdapter;

        ProductItemCheckedListener(FO_Product.OptionAdapter.OptionHolder optionHolder, FO_Product.OptionAdapter optionAdapter) {
                this.optionHolder = optionHolder;
                this.optionAdapter = optionAdapter;
        }

        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The item is looked up by the holder's current adapter position rather than the
                // position at bind time.
                ProductItem item = this.optionHolder.adapter.options.get(this.optionHolder.getAdapterPosition());
                if(isChecked) {
                        item.setAvailable(true);
                        // The same object is written back to its own slot, so the list length
                        // stays unchanged.
                        this.optionHolder.adapter.options.set(this.optionHolder.getAdapterPosition(), item);
                } else {
                        item.setAvailable(false);
                        this.optionHolder.adapter.options.set(this.optionHolder.getAdapterPosition(), item);
                }

        }
}
