/*
 * When its button is checked, unchecks the paired radio button and swaps which of two spinners is
 * visible.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class RadioToggleListener2 implements CompoundButton.OnCheckedChangeListener {
    final FO_Product product;
    final RadioButton radioButton;
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    RadioToggleListener2(FO_Product product, RadioButton radioButton, Spinner firstSpinner, Spinner secondSpinner){
        this.product = product;
        this.radioButton = radioButton;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking reacts. Unchecking leaves both spinners as they are.
        if(isChecked){
            // Clearing the other button by hand keeps the two exclusive without a RadioGroup.
            radioButton.setChecked(false);
            // The first spinner is removed from layout with GONE, not just hidden, and the second
            // is shown.
            firstSpinner.setVisibility(View.GONE);
            secondSpinner.setVisibility(View.VISIBLE);
        }
    }
}
