/*
 * Scroll-stop handler for a horizontal picker that copies the text of the item it settles on into
 * readyView.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectListener3 implements PickerLayoutManager.onScrollStopListener {
    final FO_Product_wPage page;
    final TextView readyView;

    PickerItemSelectListener3(FO_Product_wPage page, TextView readyView) {
        this.page = page;
        this.readyView = readyView;
    }

    @Override
    public void selectedView(View pickedView) {
        // The picked view must be a LinearLayout that holds a picker_item text view, or the cast
        // or the lookup fails.
        LinearLayout selectedItem = (LinearLayout)pickedView;
        TextView text = selectedItem.findViewById(R.id.picker_item);
        String readyTime = text.getText().toString();

        readyView.setText(readyTime);
    }
}
