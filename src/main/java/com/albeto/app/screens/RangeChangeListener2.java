/*
 * Copies the range seekbar's final values into a filter group as integers.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class RangeChangeListener2 implements OnRangeSeekbarFinalValueListener {
    final EC_Product_BySearch.FilterAdapter adapter;
    final EC_Product_BySearch.FilterItem group;

    RangeChangeListener2(EC_Product_BySearch.FilterAdapter adapter, EC_Product_BySearch.FilterItem group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void finalValue(Number minValue, Number maxValue) {
        // Goes through the string form, so 5 parses but a value printed as 5.0 throws
        // NumberFormatException and leaves the group unchanged.
        int minV = Integer.parseInt(String.valueOf(minValue));
        int maxV = Integer.parseInt(String.valueOf(maxValue));

        group.setLeft(minV);
        group.setRight(maxV);
    }
}
