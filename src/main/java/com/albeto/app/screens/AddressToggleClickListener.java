/*
 * Toggles a product variant from its option button inside the adapter's dialog. Each click
 * restyles the button for the new state, flips the variant's selected flag, dismisses the dialog
 * and asks the fragment to reload products. The flag is flipped before loadProducts runs.
 */
package com.albeto.app.screens;

import android.view.View;

class AddressToggleClickListener implements View.OnClickListener {
   final VendorProductFragment.VariantAdapter adapter;
   final VendorProductFragment.Variant variant;
   final VendorProductFragment.VariantAdapter.VariantHolder holder;
   AddressToggleClickListener(VendorProductFragment.VariantAdapter adapter, VendorProductFragment.Variant variant, VendorProductFragment.VariantAdapter.VariantHolder holder) {
      this.adapter = adapter;
      this.variant = variant;
      this.holder = holder;
   }
   @Override
   public void onClick(View v) {
      if (!variant.isSelected()) {
         adapter.fragment.styleOptionButton(true, holder.itemLayout, variant.getColor(), holder.label, adapter.context);
         variant.setSelected(true);
         adapter.dialog.dismiss();
         adapter.fragment.loadProducts();
      } else {
         // Deselect path: the button is styled as unselected before the flag is cleared and the
         // products reload.
         adapter.fragment.styleOptionButton(false, holder.itemLayout, variant.getColor(), holder.label, adapter.context);
         if (variant.isSelected()) {
            variant.setSelected(false);
            adapter.dialog.dismiss();
            adapter.fragment.loadProducts();
         } else {
            variant.setSelected(false);
         }
      }
   }
}
