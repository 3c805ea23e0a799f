/*
 * When the horizontal picker stops scrolling, copies the text of the centred item into the title
 * view.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectListener2 implements PickerLayoutManager.onScrollStopListener {

    final FO_Product product;
    final TextView title;

    PickerItemSelectListener2(FO_Product product, TextView title) {
        this.product = product;
        this.title = title;
    }

    @Override
    public void selectedView(View centerView) {
        // The centred view must be a LinearLayout that holds a TextView with id picker_item. Any
        // other view type throws a ClassCastException here.
        LinearLayout ll = (LinearLayout) centerView;
        TextView tv = ll.findViewById(R.id.picker_item);

        String text = tv.getText().toString();
        title.setText(text);
    }
}
