/*
 * When a range seek bar settles on its final values, stores them as the filter item's selected
 * minimum and maximum.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class ProductListRangeListener
    implements OnRangeSeekbarFinalValueListener {
    final EC_Product_List.FilterGroupAdapter adapter;
    final EC_Product_List.FilterItem item;

    ProductListRangeListener(EC_Product_List.FilterGroupAdapter adapter, EC_Product_List.FilterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void finalValue(Number minimumValue, Number maximumValue) {
        // Each Number is turned into text and parsed as an int, so 120 becomes "120" and then 120;
        // text with a decimal point would not parse.
        int start = Integer.parseInt(String.valueOf(minimumValue));
        int end = Integer.parseInt(String.valueOf(maximumValue));
        item.setSelectedMin(start);
        item.setSelectedMax(end);
    }
}
