/*
 * Scroll-stop callback for the horizontal picker that copies the text of the item the picker
 * stopped on into the given label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemBinder implements PickerLayoutManager.onScrollStopListener{
    final FO_Product product;
    final TextView label;
     PickerItemBinder(FO_Product product,TextView label){
        this.product=product;
        this.label=label;
    }
    @Override
    public void selectedView(View view) {
        // The stopped view is cast to LinearLayout and searched for picker_item, so each picker
        // item needs a LinearLayout root holding that TextView, or this throws.
        LinearLayout item=(LinearLayout) view;
        TextView text=item.findViewById(R.id.picker_item);
        String point=text.getText().toString();
        label.setText(point);
    }
}
