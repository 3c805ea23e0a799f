package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class ProductListRangeListener
    implements OnRangeSeekbarFinalValueListener {
    final EC_Product_List.FilterGroupAdapter outer;
    final EC_Product_List.FilterItem callback;

    ProductListRangeListener(EC_Product_List.FilterGroupAdapter p1, EC_Product_List.FilterItem p2) {
        outer = p1;
        callback = p2;
    }

    /**
     * Both values go through their string form, so a non-integer Number such as 12.5 makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void finalValue(Number minimumValue, Number maximumValue) {
        int start = Integer.parseInt(String.valueOf(minimumValue));
        int end = Integer.parseInt(String.valueOf(maximumValue));
        // Only records the chosen range on the filter item.
        callback.setSelectedMin(start);
        callback.setSelectedMax(end);
    }
}
