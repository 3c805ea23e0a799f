/*
 * When the user releases a range seek bar, copies its two final values into the filter item's left
 * and right slider positions.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class PriceRangeChangeListener implements OnRangeSeekbarFinalValueListener {
    final EC_Product_ByTypeV2.FilterAdapter parent;
    final EC_Product_ByTypeV2.FilterItem item;

    PriceRangeChangeListener(EC_Product_ByTypeV2.FilterAdapter parent, EC_Product_ByTypeV2.FilterItem item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void finalValue(Number value, Number value2) {

        // The round trip through String accepts whole values such as 10, but a value that prints
        // with a decimal, such as 10.0, throws NumberFormatException.
        int startValue = Integer.parseInt(String.valueOf(value));

        int endValue = Integer.parseInt(String.valueOf(value2));

        item.setSliderLeft(startValue);
        item.setSliderRight(endValue);

    }
}
