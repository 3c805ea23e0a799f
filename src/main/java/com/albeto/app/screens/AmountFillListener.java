package com.albeto.app.screens;

import android.widget.CompoundButton;
import android.widget.EditText;

import java.util.Locale;

/**
 * When checked, fills the field with availableAmount rounded down to a multiple of fixedAmount, to two decimals. Unchecking leaves the text as it is.
 */
class AmountFillListener implements CompoundButton.OnCheckedChangeListener {

    final Referral_Report report;
    final EditText amountField;

    AmountFillListener(Referral_Report referral_report, EditText editText) {
        this.report = referral_report;
        this.amountField = editText;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Locale.US keeps a dot separator, so 12.5 with fixedAmount 1 becomes "12.00" on every
            // device.
            this.amountField.setText(String.format(Locale.US, "%.2f", this.report.availableAmount - this.report.availableAmount % this.report.fixedAmount));
        }
    }
}
