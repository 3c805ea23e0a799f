package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class PriceRangeSliderListener implements OnRangeSeekbarFinalValueListener {
    final EC_ProductList_Vendor.FilterMainAdapter owner;
    final EC_ProductList_Vendor.FilterMainItem filter;

    PriceRangeSliderListener(EC_ProductList_Vendor.FilterMainAdapter owner, EC_ProductList_Vendor.FilterMainItem filter) {
        this.owner = owner;
        this.filter = filter;
    }

    /**
     * Stores the slider's current min and max values in the filter.
     *
     * @param min the minimum value of the slider
     * @param max the maximum value of the slider
     */
    @Override
    public void finalValue(Number min, Number max) {
        // Convert min and max values to integers
        int minValue = Integer.parseInt(String.valueOf(min));
        // Going through String.valueOf means a value such as 12.5 or 12.0 throws
        // NumberFormatException. The slider must report whole numbers in int range.
        int maxValue = Integer.parseInt(String.valueOf(max));

        // Store the selected min and max values
        filter.setSliderMin(minValue);
        filter.setSliderStep(maxValue);
    }
}
