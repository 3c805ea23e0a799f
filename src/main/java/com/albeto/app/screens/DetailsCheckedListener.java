/*
 * Checked-change handler that switches a product detail screen to its second spinner when the
 * watched button becomes checked.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class DetailsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RadioButton button;
    final Spinner firstSpinner;
    final Spinner secondSpinner;
    final FO_Product_Detail detail;

    DetailsCheckedListener(FO_Product_Detail detail, RadioButton button, Spinner firstSpinner, Spinner secondSpinner) {
        this.detail = detail;
        this.button = button;
        this.firstSpinner = firstSpinner;
        this.secondSpinner = secondSpinner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only becoming checked acts: the paired button is unchecked, the first spinner is removed
        // from layout with GONE and the second is shown; unchecking changes nothing.
        if (isChecked){
            button.setChecked(false);
            firstSpinner.setVisibility(View.GONE);
            secondSpinner.setVisibility(View.VISIBLE);
        }
    }
}
