/*
 * Toggles one variant filter chip in the product list's filter dialog. On a tap, the chip is
 * restyled to the opposite state and the variant's selected flag flips. The dialog then closes and
 * the screen reloads its products.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListSelectClickListener implements View.OnClickListener {

    final EC_Product_List.VariantFilterAdapter adapter;

    final EC_Product_List.FilterVariant variant;

    final EC_Product_List.VariantFilterAdapter.VariantViewHolder holder;

    ProductListSelectClickListener(EC_Product_List.VariantFilterAdapter variantFilterAdapter, EC_Product_List.FilterVariant filterVariant, EC_Product_List.VariantFilterAdapter.VariantViewHolder variantViewHolder) {
        this.adapter = variantFilterAdapter;
        this.variant = filterVariant;
        this.holder = variantViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (!variant.isSelected()) {
            adapter.screen.styleChip(true, holder.itemLayout, variant.getColor(), holder.label);
            variant.setSelected(true);
            adapter.dialog.dismiss();
            adapter.screen.reloadProducts();
            return;
        }
        // Reached only when the variant was already selected, so this path styles the chip as
        // unselected and clears the flag.
        this.adapter.screen.styleChip(false, holder.itemLayout, variant.getColor(), holder.label);
        if (variant.isSelected()) {
            variant.setSelected(false);
            adapter.dialog.dismiss();
            adapter.screen.reloadProducts();
            return;
        }
        variant.setSelected(false);
    }
}
