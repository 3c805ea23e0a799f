package com.albeto.app.screens;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

/**
 * Keeps the credit field within its limit and shows the price still to pay as the credit is typed.
 */
class PayrewardTextWatcher implements TextWatcher {
    final FO_Webview_Payreward payreward;
    private String previousText;
    private boolean skipNextChange;

    PayrewardTextWatcher(FO_Webview_Payreward payreward) {
        this.payreward = payreward;
        this.skipNextChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        this.previousText = charSequence.toString();
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String creditText = this.payreward.creditInput.getText().toString();
        String totalText = this.payreward.totalPriceView.getText().toString();
        // An empty credit field falls through and shows the full total again.
        if (creditText.length() > 0) {
            // A credit that does not parse, such as a lone "." or "-", shows the full total until
            // it does.
            double credit;
            try {
                credit = Double.parseDouble(creditText);
            } catch (NumberFormatException e) {
                this.payreward.priceView.setText(totalText);
                return;
            }
            double amountToPay = Double.parseDouble(totalText);
            // The credit used may not exceed the wallet balance nor the total price
            double limit = this.payreward.walletBalance;
            // For example, with a balance of 50 and a total of 30 the limit is 30. Typing 45
            // rewrites the field to "30.00" and shows 0.00 to pay.
            if (!(amountToPay > limit)) {
                limit = amountToPay;
            }
            if (credit > limit) {
                // This setText calls the watcher again. On that pass the value equals the limit,
                // so nothing is rewritten and the calls stop. Locale.US keeps a dot as the decimal
                // separator, so parseDouble can read it back.
                this.payreward.creditInput.setText(String.format(Locale.US, "%.2f", limit));
                this.payreward.creditInput.getText().toString();
                credit = limit;
            }
            amountToPay -= credit;
            if (amountToPay < 0.0d) {
                amountToPay = 0.0d;
            }
            this.payreward.priceView.setText(String.format(Locale.US, "%.2f", amountToPay));
            return;
        }
        this.payreward.priceView.setText(this.payreward.totalPriceView.getText().toString());
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (this.skipNextChange) {
            this.skipNextChange = false;
        }
    }
}
