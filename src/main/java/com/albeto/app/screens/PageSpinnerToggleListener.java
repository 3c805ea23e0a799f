/*
 * Checked-change listener on the paged product screen: when its button becomes checked, it
 * unchecks the other radio button and shows the first spinner in place of the second.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class PageSpinnerToggleListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_wPage page;
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    final RadioButton radioButton;

    PageSpinnerToggleListener(FO_Product_wPage page, RadioButton radioButton,
                              Spinner firstSpinner, Spinner secondSpinner) {
        this.page = page;
        this.radioButton = radioButton;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An uncheck event changes nothing, so both spinners keep their current visibility.
        if (isChecked) {
            // Unchecking the partner keeps the pair exclusive; GONE also frees the second
            // spinner's layout space, unlike INVISIBLE.
            radioButton.setChecked(false);
            firstSpinner.setVisibility(View.VISIBLE);
            secondSpinner.setVisibility(View.GONE);
        }
    }
}
