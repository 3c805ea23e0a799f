package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

class SliderFinalListener implements OnRangeSeekbarFinalValueListener {
    final VendorProductFragment.DateRangeSection section;
    final VendorProductFragment.DateRangeAdapter adapter;
    SliderFinalListener(VendorProductFragment.DateRangeSection dateRangeSection, VendorProductFragment.DateRangeAdapter dateRangeAdapter) {
        this.section = dateRangeSection;
        this.adapter = dateRangeAdapter;
    }
    public void finalValue(Number number, Number number2) {
        // Only whole-number text parses. A value such as 3.0 throws NumberFormatException.
        int parseInt = Integer.parseInt(String.valueOf(number));
        int parseInt2 = Integer.parseInt(String.valueOf(number2));
        this.adapter.setLeftInt(parseInt);
        this.adapter.setRightInt(parseInt2);
    }
}
