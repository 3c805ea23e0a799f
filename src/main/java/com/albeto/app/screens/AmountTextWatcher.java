package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

/**
 * Keeps the amount within the available amount and shows the converted value as the user types.
 */
class AmountTextWatcher implements TextWatcher {

    final EditText input;
    final TextView output;
    final CheckBox checkBox;
    final Button button;
    final Referral_Report report;

    AmountTextWatcher(Referral_Report report,
                      EditText input,
                      TextView output,
                      CheckBox checkBox,
                      Button button) {
        this.report = report;
        this.input = input;
        this.output = output;
        this.checkBox = checkBox;
        this.button = button;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action required
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value1 = input.getText().toString();

        if (value1.length() > 0) {
            // A lone "." or "-" does not parse; it disables the button like empty input.
            double inputValue;
            try {
                inputValue = Double.parseDouble(value1);
            } catch (NumberFormatException e) {
                button.setEnabled(false);
                return;
            }

            // Clamps to the minimum and maximum, then rounds down to a multiple of fixedAmount.
            // Example: min 10, max 100, "37" gives 30.00. Only the maximum rewrites the text: the
            // 1 and 15 on the way to 150 are below the minimum or off a step, so the minimum and
            // the step are left to AmountInputClickListener and here only set the points shown.
            if (report.fixedAmount > inputValue) {
                inputValue = report.fixedAmount;
            }

            if (report.availableAmount < inputValue) {
                // setText here runs this method again with the corrected text.
                input.setText(String.format(Locale.US, "%.2f", report.availableAmount));
                inputValue = report.availableAmount;
            }

            double remainder = inputValue % report.fixedAmount;

            if (remainder > 0) {
                inputValue = inputValue - remainder;
            }

            // Example: 30 at 10 for 5 points shows 15.00.
            double convertedValue = inputValue * report.convertAmount / report.fixedAmount;
            output.setText(String.format(Locale.US, "%.2f", convertedValue));

            if (checkBox.isChecked()) {
                if (inputValue < report.availableAmount - report.availableAmount % report.fixedAmount) {
                    checkBox.setChecked(false);
                }
            }

            button.setEnabled(true);
        } else {
            // Empty input shows 0.00 and disables the button.
            output.setText(String.format(Locale.US, "%.2f", 0.0));
            button.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No action required
    }
}
