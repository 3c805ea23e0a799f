/*
 * Checks a cash-out request on click: it needs an account from the screen's bankAccounts and a
 * numeric amount, then opens the screen's confirmation popup or shows a short toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class CashoutSubmitListener implements View.OnClickListener {
    final Referral_Cashout screen;

    CashoutSubmitListener(Referral_Cashout cashout) {
        this.screen = cashout;
    }

    @Override
    public void onClick(View v) {
        int selectedIndex = -1;
        boolean noError = true;
        boolean foundSelected = false;
        // Scans every account and keeps the index of the last one whose isVerified() is true, so
        // with flags false, true, true index 2 is used.
        for (int i = 0; i < this.screen.bankAccounts.size(); i++) {
            if (this.screen.bankAccounts.get(i).isVerified()) {
                foundSelected = true;
                selectedIndex = i;
            }
        }
        String message;
        // With no such account the account message is set, but an amount failure below replaces
        // it, so the toast shows only the last failure found.
        if (!foundSelected) {
            message = this.screen.localizedResources.getString(R.string.please_select_account);
            noError = false;
        } else {
            message = "";
        }
        double amount = 0.0d;
        String amountStr = this.screen.amountInput.getText().toString();
        // An empty field and a non-numeric one both give please_enter_amount; only a numeric value
        // reaches the parse and the minimum check.
        if (amountStr.length() > 0) {
            if (Referral_Cashout.isNumeric(amountStr)) {
                amount = Double.parseDouble(amountStr);
                // An amount below the minimum is raised to it here rather than while typing, so
                // typing 5 with minCashOut 10 goes on as "10.00".
                if (amount < this.screen.minCashOut) {
                    amount = this.screen.minCashOut;
                    this.screen.amountInput.setText(String.format(Locale.US, "%.2f", amount));
                }
            } else {
                message = this.screen.localizedResources.getString(R.string.please_enter_amount);
                noError = false;
            }
        } else {
            message = this.screen.localizedResources.getString(R.string.please_enter_amount);
            noError = false;
        }
        // selectedIndex is a valid index here because noError stays true only when an account was
        // found.
        if (noError) {
            this.screen.showConfirmPopup(this.screen.bankAccounts.get(selectedIndex), amount);
        } else {
            Toast.makeText(this.screen.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
