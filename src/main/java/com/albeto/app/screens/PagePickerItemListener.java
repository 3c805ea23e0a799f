/*
 * Copies the label of the item that a horizontal picker stops on into a target TextView; the
 * product page is held in a field, and only the text view changes.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PagePickerItemListener implements PickerLayoutManager.onScrollStopListener {
    final FO_Product_wPage productPage;
    final TextView targetText;

    PagePickerItemListener(FO_Product_wPage productPage, TextView targetText) {
        this.productPage = productPage;
        this.targetText = targetText;
    }

    // copies the text of the item the picker stopped on
    @Override
    public void selectedView(View selectedView) {
        // The cast requires each picker item's root view to be a LinearLayout, or it throws
        // ClassCastException; a root without a picker_item child makes the next line throw
        // NullPointerException.
        LinearLayout itemParent = (LinearLayout) selectedView;
        TextView picker_item = itemParent.findViewById(R.id.picker_item);
        targetText.setText(picker_item.getText().toString());
    }
}
