/*
 * Checked-change handler for a radio button on the product page. When checked, it unchecks the
 * other radio button, shows the first spinner and hides the other one.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

class PageRadioListener implements CompoundButton.OnCheckedChangeListener {
    final FO_Product_wPage screen;
    final RadioButton rb_other;
    final Spinner spinner;
    final Spinner spinner_other;

    PageRadioListener(final FO_Product_wPage screen, final RadioButton rb_other, final Spinner spinner, final Spinner spinner_other) {
        this.screen = screen;
        this.rb_other = rb_other;
        this.spinner = spinner;
        this.spinner_other = spinner_other;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored, so this handler never hides the first spinner or shows the other
        // one.
        if (isChecked) {
            rb_other.setChecked(false);
            spinner.setVisibility(View.VISIBLE);
            spinner_other.setVisibility(View.GONE);
        }
    }
}
