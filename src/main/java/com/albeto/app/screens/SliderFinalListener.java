/*
 * When a range seek bar is released, passes its final minimum and maximum to the date range
 * adapter as integers.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class SliderFinalListener implements OnRangeSeekbarFinalValueListener {
    final VendorProductFragment.DateRangeSection section;
    final VendorProductFragment.DateRangeAdapter adapter;
    SliderFinalListener(VendorProductFragment.DateRangeSection section, VendorProductFragment.DateRangeAdapter adapter) {
        this.section = section;
        this.adapter = adapter;
    }
    public void finalValue(Number minValue, Number maxValue) {
        // Parsing the string form throws NumberFormatException for a non-integer value such as
        // "2.5", so the bar must report whole numbers.
        int left = Integer.parseInt(String.valueOf(minValue));
        int right = Integer.parseInt(String.valueOf(maxValue));
        this.adapter.setLeftInt(left);
        this.adapter.setRightInt(right);
    }
}
