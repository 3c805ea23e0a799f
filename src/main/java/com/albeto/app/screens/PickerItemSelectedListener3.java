/*
 * Copies the text of the item the horizontal picker stops on into the given label.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import travel.ithaka.android.horizontalpickerlib.PickerLayoutManager;

class PickerItemSelectedListener3 implements PickerLayoutManager.onScrollStopListener {

            final FO_Product_Detail detail;
            final TextView label;
            PickerItemSelectedListener3(FO_Product_Detail detail, TextView label) {
                this.detail = detail;
                this.label = label;
            }

            @Override
            public void selectedView(View selectedChild) {
                // Assumes each picker child is a LinearLayout that contains a picker_item text
                // view. Any other child fails the cast or the lookup.
                LinearLayout item = (LinearLayout) selectedChild;
                TextView pickerItem = item.findViewById(R.id.picker_item);
                String value = pickerItem.getText().toString();
                label.setText(value);
            }
        }
