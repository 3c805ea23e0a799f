/*
 * Toggles one vendor filter option in a filter dialog. Each click restyles the option's button,
 * flips its selected flag, closes the dialog and asks the vendor screen to load subcategories for
 * the new selection.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorSelectClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor.TextFilterAdapter.TextFilterViewHolder holder;
    final EC_ProductList_Vendor.FilterVariant item;
    final EC_ProductList_Vendor.TextFilterAdapter adapter;

    VendorSelectClickListener(EC_ProductList_Vendor.TextFilterAdapter textFilterAdapter, EC_ProductList_Vendor.FilterVariant filterVariant, EC_ProductList_Vendor.TextFilterAdapter.TextFilterViewHolder textFilterViewHolder) {
        this.adapter = textFilterAdapter;
        this.item = filterVariant;
        this.holder = textFilterViewHolder;
    }

    @Override
    public void onClick(View view) {
        // An unselected option is styled as on, marked selected, and then the dialog closes before
        // subcategories reload.
        if (!this.item.isSelected()) {
            this.adapter.vendor.styleToggleButton(true, this.holder.itemLayout, this.item.getColor(), this.holder.txtItem);
            this.item.setSelected(true);
            this.adapter.dialog.dismiss();
            this.adapter.vendor.loadSubcategories();
        } else {
            this.adapter.vendor.styleToggleButton(false, this.holder.itemLayout, this.item.getColor(), this.holder.txtItem);
            // Here the item was already selected, so it is styled as off, cleared, and the dialog
            // closes and subcategories reload just as when selecting.
            boolean selected = this.item.isSelected();
            if (selected) {
                this.item.setSelected(false);
                this.adapter.dialog.dismiss();
                this.adapter.vendor.loadSubcategories();
            } else {
                this.item.setSelected(false);
            }
        }
    }
}
