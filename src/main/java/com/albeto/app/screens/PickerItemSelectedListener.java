/*
 * When the horizontal picker stops scrolling, copies the text of the item view it reports into the
 * label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectedListener implements PickerLayoutManager.onScrollStopListener {
    final FO_Product_Detail detail;
    final TextView label;
    PickerItemSelectedListener(FO_Product_Detail detail, TextView label) {
        this.detail = detail;
        this.label = label;
    }
    @Override
    public void selectedView(View view) {
        // Each picker item view must be a LinearLayout containing R.id.picker_item; another view
        // type throws ClassCastException.
        LinearLayout layout = (LinearLayout) view;
        TextView picker = layout.findViewById(R.id.picker_item);
        String time = picker.getText().toString();
        label.setText(time);
    }
}
