package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

class ReferralCashoutTextWatcher implements TextWatcher {
    final Referral_Cashout cashout;

    ReferralCashoutTextWatcher(Referral_Cashout cashout) {
        this.cashout = cashout;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    // Clamps the entered amount between the minimum and maximum cashout.
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Empty text is left alone so the user can clear the
        // field and retype.
        String ct = cashout.amountInput.getText().toString();
        if (ct.length() > 0) {
            Double cash;
            try {
                cash = Double.parseDouble(ct);
            } catch (NumberFormatException e) {
                return;
            }
            if (cash < cashout.minCashOut) {
                cash = cashout.minCashOut;
                // The rewritten text passes through this watcher again. For example, typing 5 with
                // minCashOut 10 gives "10.00", which then passes both checks.
                cashout.amountInput.setText(String.format(Locale.US, "%.2f", cash));
            }
            // Compares cash, which already holds minCashOut if it was raised above.
            if (cash > cashout.finalAmount) {
                cashout.amountInput.setText(String.format(Locale.US, "%.2f", cashout.finalAmount));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
