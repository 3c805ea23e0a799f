/*
 * Checked-change listener on the product screen that matches the paged product screen's listener:
 * when its button turns checked, it unchecks the other radio button, shows the first spinner and
 * hides the second.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class SpinnerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product product;
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    final RadioButton radioButton;

    SpinnerToggleListener(FO_Product product, RadioButton radioButton,
                          Spinner firstSpinner, Spinner secondSpinner) {
        this.product = product;
        this.radioButton = radioButton;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking leaves both spinners as they are.
        if (isChecked) {
            radioButton.setChecked(false);
            firstSpinner.setVisibility(View.VISIBLE);
            secondSpinner.setVisibility(View.GONE);
        }
    }
}
