/*
 * Checked-change listener for an FO_Product option button. It pairs the button with a second
 * RadioButton and switches which of two spinners is visible.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class ProductOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product product;
    final RadioButton radioButton;
    final Spinner sizeSpinner,colorSpinner;
    /**
     * The three views are fixed at construction, so each listener acts only on the radioButton and
     * spinners it was given.
     */
    ProductOptionCheckListener(FO_Product product, RadioButton radioButton, Spinner sizeSpinner, Spinner colorSpinner){this.product=product; this.radioButton=radioButton; this.sizeSpinner=sizeSpinner; this.colorSpinner=colorSpinner;}
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking this option unchecks radioButton, hides the size spinner and shows the color
        // spinner. Unchecking it changes nothing.
        if(isChecked) {
            // Clearing radioButton leaves this option as the only checked one of the pair.
            radioButton.setChecked(false);
            sizeSpinner.setVisibility(View.GONE);
            colorSpinner.setVisibility(View.VISIBLE);
        }
    }
}
