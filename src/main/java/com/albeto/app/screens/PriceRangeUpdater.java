package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class PriceRangeUpdater implements OnRangeSeekbarChangeListener {
    final EC_ProductList_Vendor.FilterMainAdapter vendorHolder;
    final EC_ProductList_Vendor.FilterMainItem priceFormatter;
    final EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder itemHolder;

    PriceRangeUpdater(EC_ProductList_Vendor.FilterMainAdapter vendor, EC_ProductList_Vendor.FilterMainItem item,
            EC_ProductList_Vendor.FilterMainAdapter.FilterMainViewHolder holder) {
        vendorHolder = vendor;
        priceFormatter = item;
        itemHolder = holder;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        String min = priceFormatter.getPrefix() + " " +
                minValue + priceFormatter.getSuffix();

        min = min.trim();

        String max = priceFormatter.getPrefix() + " " +
                maxValue + priceFormatter.getSuffix();

        max = max.trim();

        itemHolder.txtStartSlider.setText(min);
        itemHolder.txtEndSlider.setText(max);
    }
}
