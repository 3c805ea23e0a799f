/*
 * Records the day picker's new value in the parent's dayIndex; it first reads the year and month
 * entries at the current indexes, so yearIndex and monthIndex must be in range or it throws before
 * dayIndex is set.
 */
package com.albeto.app.screens;

import android.widget.NumberPicker;

class SpinnerValueListener implements NumberPicker.OnValueChangeListener {
    final PackageDatePicker parent;

    SpinnerValueListener(PackageDatePicker picker) {
        this.parent = picker;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        String year = this.parent.yearValues[this.parent.yearIndex];
        String month = this.parent.monthValues[this.parent.monthIndex];
        this.parent.dayIndex = newVal;
    }
}
