/*
 * Click handler for one variant filter entry. It flips the variant's selected state and restyles
 * its button to match. On each flip it also closes the filter dialog and reloads the first page of
 * products.
 */
package com.albeto.app.screens;

import android.view.View;

class OptionToggleClickListener implements View.OnClickListener {
    final EC_Product_ByTypeV2.VariantFilterAdapter adapter;
    final EC_Product_ByTypeV2.FilterVariant option;
    final EC_Product_ByTypeV2.VariantFilterAdapter.VariantViewHolder holder;

    OptionToggleClickListener(EC_Product_ByTypeV2.VariantFilterAdapter filterAdapter, EC_Product_ByTypeV2.FilterVariant variant, EC_Product_ByTypeV2.VariantFilterAdapter.VariantViewHolder viewHolder) {
        this.adapter = filterAdapter;
        this.option = variant;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View v) {
        // The button is restyled before the selected flag changes. The first argument tells
        // styleVariantButton whether to draw the selected look.
        if (!option.isSelected()) {

            adapter.outer.styleVariantButton(
                    true,
                    holder.layout,
                    option.getColor(),
                    holder.label
            );
            option.setSelected(true);
            adapter.dialog.dismiss();
            adapter.outer.loadFirstPage();

        } else {

            adapter.outer.styleVariantButton(
                    false,
                    holder.layout,
                    option.getColor(),
                    holder.label
            );

            // The variant is still marked selected at this point, so it is cleared, the dialog
            // closes and the first page reloads.
            if (option.isSelected()) {
                option.setSelected(false);
                adapter.dialog.dismiss();
                adapter.outer.loadFirstPage();
            } else {
                option.setSelected(false);
            }
        }
    }
}
