/*
 * Keeps the two labels of a vendor price-range slider in step with the slider. Each bound is
 * formatted as the filter item's prefix, a space, the value and then its suffix.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class PriceRangeUpdater implements OnRangeSeekbarChangeListener {
    final EC_ProductList_Vendor.FilterMainAdapter adapter;
    final EC_ProductList_Vendor.FilterMainItem item;
    final EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder holder;

    PriceRangeUpdater(EC_ProductList_Vendor.FilterMainAdapter adapter, EC_ProductList_Vendor.FilterMainItem item,
            EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        String min = item.getPrefix() + " " +
                minValue + item.getSuffix();

        // Trimming drops the joining space when the prefix is empty, so a minimum of 10 with empty
        // prefix and suffix shows "10" rather than " 10".
        min = min.trim();

        String max = item.getPrefix() + " " +
                maxValue + item.getSuffix();

        max = max.trim();

        holder.txtStartSlider.setText(min);
        holder.txtEndSlider.setText(max);
    }
}
