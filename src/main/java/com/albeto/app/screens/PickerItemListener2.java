/*
 * When the horizontal picker stops scrolling, copies the text of the selected item's picker_item
 * TextView into label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemListener2 implements PickerLayoutManager.onScrollStopListener {
    final FO_Product_Detail detail;
    final TextView label;

    PickerItemListener2(FO_Product_Detail detail, TextView label) {
        this.detail = detail;
        this.label = label;
    }

    @Override
    public void selectedView(View item) {
        // Each picker item's root view must be a LinearLayout, or this cast throws
        // ClassCastException.
        LinearLayout layoutItem = (LinearLayout) item;
        TextView choiceText = layoutItem.findViewById(R.id.picker_item);
        String choiceLabel = choiceText.getText().toString();
        label.setText(choiceLabel);
    }
}
