/*
 * When the horizontal picker stops scrolling, copies the text of the centred item into a label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemListener implements PickerLayoutManager.onScrollStopListener {
    final TextView label;
    final FO_Product product;

    PickerItemListener(FO_Product foProduct, TextView label) {
        this.product =foProduct;
        this.label =label;
    }

    @Override
    public void selectedView(View centerView) {
        // Expects the centred view to be a LinearLayout containing a TextView with id picker_item;
        // any other layout fails the cast or the lookup.
        String ttt = ((TextView) ((LinearLayout) centerView).findViewById(R.id.picker_item)).getText().toString();

        this.label.setText(ttt);
    }
}
