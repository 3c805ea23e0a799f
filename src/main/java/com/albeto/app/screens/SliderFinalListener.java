package com.albeto.app.screens;

import c.c.a.a.b_2;

class SliderFinalListener implements b_2 {
    final RangeFilter.DateRangeSection section;
    final RangeFilter.DateRangeAdapter adapter;
    SliderFinalListener(RangeFilter.DateRangeSection dateRangeSection, RangeFilter.DateRangeAdapter dateRangeAdapter) {
        this.section = dateRangeSection;
        this.adapter = dateRangeAdapter;
    }
    public void a(Number number, Number number2) {
        // Only whole-number text parses. A value such as 3.0 throws NumberFormatException.
        int parseInt = Integer.parseInt(String.valueOf(number));
        int parseInt2 = Integer.parseInt(String.valueOf(number2));
        this.adapter.setMinValue(parseInt);
        this.adapter.setMaxValue(parseInt2);
    }
}
