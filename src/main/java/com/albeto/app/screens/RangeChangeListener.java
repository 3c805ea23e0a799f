/*
 * Range seek bar listener that writes the current minimum and maximum into the start and end
 * labels of a date range item, framed by the adapter's extra text and suffix.
 */
package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class RangeChangeListener implements OnRangeSeekbarChangeListener {
    final VendorProductFragment.DateRangeSection section;
    final VendorProductFragment.DateRangeAdapter adapter;
    final VendorProductFragment.DateRangeSection.DateRangeItem item;

    RangeChangeListener(VendorProductFragment.DateRangeSection section, VendorProductFragment.DateRangeAdapter dateRangeAdapter, VendorProductFragment.DateRangeSection.DateRangeItem item) {
        this.section = section;
        this.adapter = dateRangeAdapter;
        this.item = item;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // Each label is the extra text, a space, the value and the suffix, then trimmed. For
        // example, extra "Min", value 10 and suffix "+" give "Min 10+". Trimming drops the leading
        // space when the extra text is blank.
        String start = (adapter.getExtra() + " " + minValue + adapter.getSuffix()).trim();
        String end = (adapter.getExtra() + " " + maxValue + adapter.getSuffix()).trim();
        item.txtStartSlider.setText(start);
        item.txtEndSlider.setText(end);
    }
}
