/*
 * Toggles one variant filter button in the search results' filter dialog. On a tap, the button is
 * restyled to the opposite state and the variant's selected flag flips. The dialog then closes and
 * the screen fetches products again.
 */
package com.albeto.app.screens;

import android.view.View;

class SelectToggleClickListener implements View.OnClickListener {

    final EC_Product_BySearch.VariantAdapter adapter;

    final EC_Product_BySearch.FilterVariant variant;

    final EC_Product_BySearch.VariantAdapter.VariantHolder holder;

    SelectToggleClickListener(EC_Product_BySearch.VariantAdapter variantAdapter, EC_Product_BySearch.FilterVariant filterVariant, EC_Product_BySearch.VariantAdapter.VariantHolder variantHolder) {
        this.adapter = variantAdapter;
        this.variant = filterVariant;
        this.holder = variantHolder;
    }

    @Override
    public void onClick(View view) {
        if (!variant.isSelected()) {
            adapter.screen.styleToggleButton(true, holder.layout, variant.getColor(), holder.label);
            variant.setSelected(true);
            adapter.dialog.dismiss();
            adapter.screen.fetchProducts();
            return;
        }
        // Reached only when the variant was already selected, so this path styles the button as
        // unselected and clears the flag.
        this.adapter.screen.styleToggleButton(false, this.holder.layout, this.variant.getColor(), this.holder.label);
        if (variant.isSelected()) {
            variant.setSelected(false);
            adapter.dialog.dismiss();
            adapter.screen.fetchProducts();
            return;
        }
        variant.setSelected(false);
    }
}
