/*
 * When a horizontal picker stops scrolling, copies the text of the centred item's picker_item
 * TextView into the given label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectedListener2 implements PickerLayoutManager.onScrollStopListener {

    final FO_Product_wPage owner;
    final TextView view;

    PickerItemSelectedListener2(FO_Product_wPage owner, TextView view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void selectedView(View centerView) {
        // Each picker row must be a LinearLayout that holds a TextView with id picker_item; a row
        // with a different layout fails the cast.
        this.view.setText(((TextView) ((LinearLayout) centerView).findViewById(R.id.picker_item)).getText().toString());
    }
}
