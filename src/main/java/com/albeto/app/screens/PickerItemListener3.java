/*
 * When the horizontal picker stops scrolling, copies the text of the centred item into the given
 * text view.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemListener3 implements PickerLayoutManager.onScrollStopListener {
    final FO_Product product;
    final TextView textView;

    PickerItemListener3(FO_Product product, TextView textView) {
        this.product = product;
        this.textView = textView;
    }

    @Override
    public void selectedView(View view) {
        // Assumes the selected view is a LinearLayout that contains a TextView with id
        // picker_item.
        String pickedText = ((TextView) ((LinearLayout) view).findViewById(R.id.picker_item)).getText().toString();
        this.textView.setText(pickedText);
    }
}
