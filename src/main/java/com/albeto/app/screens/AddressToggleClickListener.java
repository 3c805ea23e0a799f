package com.albeto.app.screens;

import android.view.View;

class AddressToggleClickListener implements View.OnClickListener {
   final FilterFragment.FilterVariantAdapter adapter;
   final FilterFragment.FilterVariant variant;
   final FilterFragment.FilterVariantAdapter.FilterVariantViewHolder holder;
   AddressToggleClickListener(FilterFragment.FilterVariantAdapter adapter, FilterFragment.FilterVariant variant, FilterFragment.FilterVariantAdapter.FilterVariantViewHolder holder) {
      this.adapter = adapter;
      this.variant = variant;
      this.holder = holder;
   }
   /**
    * selectVariant runs before the flag changes, so it sees the variant's previous state. In both
    * branches the dialog closes and filters refresh.
    */
   @Override
   public void onClick(View v) {
      if (!variant.isSelected()) {
         adapter.fragment.selectVariant(true, holder.container, variant.getName(), holder.label, adapter.filterType);
         variant.setSelected(true);
         adapter.dialog.dismiss();
         adapter.fragment.refreshFilters();
      } else {
         adapter.fragment.selectVariant(false, holder.container, variant.getName(), holder.label, adapter.filterType);
         if (variant.isSelected()) {
            variant.setSelected(false);
            adapter.dialog.dismiss();
            adapter.fragment.refreshFilters();
         } else {
            variant.setSelected(false);
         }
      }
   }
}
