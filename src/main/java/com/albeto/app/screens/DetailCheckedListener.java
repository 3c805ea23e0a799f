/*
 * When its button becomes checked, unchecks the given radio button, shows the first spinner and
 * hides the second, so only one choice and its spinner is active at a time.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class DetailCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final FO_Product_Detail detail;
    final RadioButton radio;
    final Spinner firstSpinner;
    final Spinner secondSpinner;

    DetailCheckedListener(FO_Product_Detail detail,
                          RadioButton radio,
                          Spinner firstSpinner,
                          Spinner secondSpinner) {
        this.detail = detail;
        this.radio = radio;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked transition acts. An unchecked event leaves the radio and both spinners
        // as they are.
        if (isChecked) {
            radio.setChecked(false);
            firstSpinner.setVisibility(View.VISIBLE);
            secondSpinner.setVisibility(View.GONE);
        }
    }
}
