package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class PriceRangeChangeListener implements OnRangeSeekbarFinalValueListener {
    final EC_Product_ByTypeV2.FilterAdapter parent;
    final EC_Product_ByTypeV2.FilterItem listener;

    PriceRangeChangeListener(EC_Product_ByTypeV2.FilterAdapter parent, EC_Product_ByTypeV2.FilterItem listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void finalValue(Number value, Number value2) {

        // Both values must print as whole numbers within int range. 120 parses to 120, while a
        // form like "120.5" throws.
        int startValue = Integer.parseInt(String.valueOf(value));

        int endValue = Integer.parseInt(String.valueOf(value2));

        listener.setSliderLeft(startValue);
        listener.setSliderRight(endValue);

    }
}
