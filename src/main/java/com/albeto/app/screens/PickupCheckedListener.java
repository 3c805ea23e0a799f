/*
 * Reacts when one pickup radio button on the product detail screen becomes checked. It unchecks
 * the paired other radio, hides the first spinner and shows the second.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class PickupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    final RadioButton otherRadio;
    final FO_Product_Detail detail;
    PickupCheckedListener(FO_Product_Detail detail, RadioButton otherRadio, Spinner firstSpinner, Spinner secondSpinner) {
        this.detail = detail;
        this.otherRadio = otherRadio;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // An uncheck event is ignored, so the spinners keep their current visibility until a
        // checked event arrives.
        if (isChecked) {
            this.otherRadio.setChecked(false);
            this.firstSpinner.setVisibility(View.GONE);
            this.secondSpinner.setVisibility(View.VISIBLE);
        }
    }
}
