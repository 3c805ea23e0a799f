/*
 * Updates the two slider labels of a search filter row whenever its range seekbar moves, building
 * each label as prefix, space, number, suffix. The adapter field is never read.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class ProductSearchPriceListener implements OnRangeSeekbarChangeListener {
    final EC_Product_BySearch.FilterItem currentFilterOption;
    final EC_Product_BySearch.FilterAdapter.FilterHolder holder;
    final EC_Product_BySearch.FilterAdapter adapter;

    ProductSearchPriceListener(EC_Product_BySearch.FilterAdapter adapter, EC_Product_BySearch.FilterItem filterItem, EC_Product_BySearch.FilterAdapter.FilterHolder filterHolder) {
        this.adapter = adapter;
        this.currentFilterOption = filterItem;
        this.holder = filterHolder;
    }

    @Override
    public void valueChanged(Number start_number, Number end_number) {
        // Trim drops the space left by an empty prefix. Prefix "" and suffix "kg" with 5 give
        // "5kg".
        StringBuilder sb = new StringBuilder();
        sb.append(this.currentFilterOption.getPrefix());
        sb.append(" ");
        // The number uses its own string form, so decimals appear as the seekbar reports them.
        sb.append(start_number);
        sb.append(this.currentFilterOption.getSuffix());
        String start_value = sb.toString().trim();
        StringBuilder sb2 = new StringBuilder();
        sb2.append(this.currentFilterOption.getPrefix());
        sb2.append(" ");
        sb2.append(end_number);
        sb2.append(this.currentFilterOption.getSuffix());
        String end_value = sb2.toString().trim();
        // The start and end labels are both set on every callback.
        this.holder.sliderStart.setText(start_value);
        this.holder.sliderEnd.setText(end_value);
    }
}
