/*
 * Check listener on the product detail screen. When its button becomes checked, it unchecks the
 * stored radio button, shows the variant spinner and hides the addon spinner.
 */
package com.albeto.app.screens;

import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

class ProductVariantCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_Detail detail;
    final RadioButton radioButton;
    final Spinner firstSpinner;
    final Spinner secondSpinner;

    ProductVariantCheckListener(FO_Product_Detail detail, RadioButton variantRb, Spinner variantSpinner, Spinner addonSpinner) {
        this.detail = detail;
        this.radioButton = variantRb;
        this.firstSpinner = variantSpinner;
        this.secondSpinner = addonSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking does nothing, so the spinners keep their visibility. Unchecking the stored
        // radio button makes the two buttons act as one group.
        if (isChecked) {
            this.radioButton.setChecked(false);
            this.firstSpinner.setVisibility(LinearLayout.VISIBLE);
            this.secondSpinner.setVisibility(LinearLayout.GONE);
        }
    }
}
