package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class ProductOptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product product;
    final RadioButton checkBox;
    final Spinner sizeSpinner,colorSpinner;
    ProductOptionCheckListener(FO_Product product, RadioButton checkBox, Spinner sizeSpinner, Spinner colorSpinner){this.product=product; this.checkBox=checkBox; this.sizeSpinner=sizeSpinner; this.colorSpinner=colorSpinner;}
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Checking this option unchecks checkBox, hides the size spinner and shows the color
        // spinner. Unchecking it changes nothing.
        if(isChecked) {
            checkBox.setChecked(false);
            sizeSpinner.setVisibility(View.GONE);
            colorSpinner.setVisibility(View.VISIBLE);
        }
    }
}
