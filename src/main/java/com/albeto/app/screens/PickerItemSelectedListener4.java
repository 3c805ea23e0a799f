/*
 * When the horizontal picker stops scrolling, copies the text of the centered item into the label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectedListener4 implements PickerLayoutManager.onScrollStopListener {

    final FO_Product_wPage page;
    final TextView label;

    PickerItemSelectedListener4(FO_Product_wPage page,
                                TextView label) {
        this.page = page;
        this.label = label;
    }

    @Override
    public void selectedView(View selectedView) {

        // The selected view must be a LinearLayout holding a TextView with id picker_item. Another
        // view type throws ClassCastException, and a missing child leaves selectedText null.
        LinearLayout linearLayout = (LinearLayout) selectedView;
        TextView selectedText = linearLayout.findViewById(R.id.picker_item);
        String getItem = selectedText.getText().toString();
        label.setText(getItem);
    }
}
