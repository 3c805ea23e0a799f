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

    // Caps the entered amount at the maximum cashout. The minimum is left to CashoutSubmitListener,
    // since an amount on its way to a valid one (the 2 of 25 with minCashOut 10) is below it.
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
            // The rewritten text passes through this watcher again and then passes the check.
            if (cash > cashout.finalAmount) {
                cashout.amountInput.setText(String.format(Locale.US, "%.2f", cashout.finalAmount));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
