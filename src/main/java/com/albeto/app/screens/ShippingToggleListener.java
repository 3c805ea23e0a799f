/*
 * When its radio button becomes checked, unchecks the paired button, shows the location spinner
 * and hides the time spinner on FO_Product.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class ShippingToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final FO_Product product;
    private final RadioButton button;
    private final Spinner locationSpinner;
    private final Spinner timeSpinner;

    ShippingToggleListener(FO_Product product, RadioButton button, Spinner locationSpinner, Spinner timeSpinner) {
        this.product = product;
        this.button = button;
        this.locationSpinner = locationSpinner;
        this.timeSpinner = timeSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Only the change to checked does anything; unchecking leaves all views as they are.
        if (isChecked == true) {

            // The paired button is unchecked here, so only one of the two stays checked.
            button.setChecked(false);
            locationSpinner.setVisibility(View.VISIBLE);
            timeSpinner.setVisibility(View.GONE);
        }
    }
}
