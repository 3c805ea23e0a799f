/*
 * Switches a product page to pickup timing when the pickup radio button is checked.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

/**
 * Keeps the pair of radio buttons exclusive by hand and shows the spinner that matches the chosen
 * option.
 */
class PageRadioListener2 implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_wPage page;
    final RadioButton deliveryRadio;
    final Spinner timeSpinner;
    final Spinner pickupTimeSpinner;

    PageRadioListener2(FO_Product_wPage page, RadioButton deliveryRadio, Spinner timeSpinner, Spinner pickupTimeSpinner) {
        this.page = page;
        this.deliveryRadio = deliveryRadio;
        this.timeSpinner = timeSpinner;
        this.pickupTimeSpinner = pickupTimeSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // An uncheck event changes nothing; only a newly checked button clears deliveryRadio and
        // swaps the spinners.
        if (checked) {
            // deliveryRadio is cleared by hand so only one option stays checked. timeSpinner
            // hides and pickupTimeSpinner shows.
            deliveryRadio.setChecked(false);
            timeSpinner.setVisibility(View.GONE);
            pickupTimeSpinner.setVisibility(View.VISIBLE);
        }
    }
}
