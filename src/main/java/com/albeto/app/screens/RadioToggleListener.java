/*
 * Makes a radio pair act as a switch between two spinners: when the watched button becomes
 * checked, it unchecks the other radio, hides firstSpinner and shows secondSpinner.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class RadioToggleListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Product_wPage page;
    final RadioButton radio;
    final Spinner firstSpinner;
    final Spinner secondSpinner;

    RadioToggleListener(FO_Product_wPage page, RadioButton radio, Spinner firstSpinner, Spinner secondSpinner) {
        this.page = page;
        this.radio = radio;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck changes nothing here, so the spinners keep their visibility until other code
        // changes it.
        if (isChecked) {
            radio.setChecked(false);

            firstSpinner.setVisibility(View.GONE);
            secondSpinner.setVisibility(View.VISIBLE);
        }
    }
}
