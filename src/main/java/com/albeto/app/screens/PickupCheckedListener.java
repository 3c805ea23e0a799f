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
    PickupCheckedListener(FO_Product_Detail fO_Product_Detail, RadioButton radioButton2, Spinner spinner1, Spinner spinner2) {
        this.detail = fO_Product_Detail;
        this.otherRadio = radioButton2;
        this.firstSpinner = spinner1;
        this.secondSpinner = spinner2;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking changes nothing, and the spinners keep their visibility.
        if (isChecked) {
            // Checking this button unchecks the other one, hides the first spinner and shows the
            // second.
            this.otherRadio.setChecked(false);
            this.firstSpinner.setVisibility(View.GONE);
            this.secondSpinner.setVisibility(View.VISIBLE);
        }
    }
}
