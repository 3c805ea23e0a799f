package com.albeto.app.screens;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;

class RangeChangeListener implements OnRangeSeekbarChangeListener {
    final FilterOptions.DateRangeSection section;
    final FilterOptions.DateRangeAdapter adapter;
    final FilterOptions.DateRangeSection.DateRangeItem item;

    RangeChangeListener(FilterOptions.DateRangeSection section, FilterOptions.DateRangeAdapter dateRangeAdapter, FilterOptions.DateRangeSection.DateRangeItem item) {
        this.section = section;
        this.adapter = dateRangeAdapter;
        this.item = item;
    }

    @Override
    public void valueChanged(Number minValue, Number maxValue) {
        // Each label is prefix, space, value, suffix, then trimmed. With prefix "$" and no suffix,
        // 5 gives "$ 5". With no prefix and suffix "km", it gives "5km".
        String start = (adapter.getPrefix() + " " + minValue + adapter.getSuffix()).trim();
        String end = (adapter.getPrefix() + " " + maxValue + adapter.getSuffix()).trim();
        item.startText.setText(start);
        item.endText.setText(end);
    }
}
