/*
 * Keeps a filter row's two slider labels in step with a range seekbar. Each change rebuilds the
 * start and end labels from the filter item's prefix and suffix. The adapter is stored but not
 * used.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class ProductListPriceListener implements OnRangeSeekbarChangeListener {
    final EC_Product_List.FilterItem currentFilterOption;
    final EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder holder;
    final EC_Product_List.FilterGroupAdapter adapter;

    ProductListPriceListener(EC_Product_List.FilterGroupAdapter adapter, EC_Product_List.FilterItem filterItem, EC_Product_List.FilterGroupAdapter.FilterGroupViewHolder filterGroupViewHolder) {
        this.adapter = adapter;
        this.currentFilterOption = filterItem;
        this.holder = filterGroupViewHolder;
    }

    @Override
    public void valueChanged(Number start_number, Number end_number) {
        // Format is prefix, a space, the number, then the suffix with no space. Prefix "$", empty
        // suffix and 10 give "$ 10". An empty prefix gives " 10", which trim turns into "10".
        StringBuilder sb = new StringBuilder();
        sb.append(this.currentFilterOption.getPrefix());
        sb.append(" ");
        // The Number is appended through its own string form, so a Double 10.0 shows as "10.0".
        sb.append(start_number);
        sb.append(this.currentFilterOption.getSuffix());
        String start_value = sb.toString().trim();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.currentFilterOption.getPrefix());
        sb2.append(" ");
        sb2.append(end_number);
        sb2.append(this.currentFilterOption.getSuffix());
        String end_value = sb2.toString().trim();
        // Both labels are rewritten on every change, even when only one thumb moved.
        this.holder.sliderStartText.setText(start_value);
        this.holder.sliderEndText.setText(end_value);
    }
}
