/*
 * When the horizontal picker stops scrolling, reads the text of the picker_item TextView in the
 * selected item view and copies it into the given TextView. The item view must be a LinearLayout,
 * or the cast throws.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectListener implements PickerLayoutManager.onScrollStopListener {
    final FO_Product_Detail detail;
    final TextView pickerText;

    PickerItemSelectListener( FO_Product_Detail productDetail, TextView pickerText ) {
        detail = productDetail;
        this.pickerText = pickerText;
    }

    public void selectedView( View itemView ) {
        TextView tvDate = ((LinearLayout) itemView).findViewById(R.id.picker_item);
        String date = tvDate.getText().toString();
        pickerText.setText(date);
    }
}
