/*
 * Click handler for a cashout confirmation that starts a Referral_Cashout.CashoutTask with the
 * amount, the id of the chosen OrderInfo and the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class CashoutConfirmListener implements View.OnClickListener {
    final Referral_Cashout cashoutActivity;
    final double amount;
    final OrderInfo bankAccount;
    final Dialog dialog;

    CashoutConfirmListener(Referral_Cashout cashoutActivity, double amount, OrderInfo bankAccount, Dialog dialog) {
        this.cashoutActivity = cashoutActivity;
        this.amount = amount;
        this.bankAccount = bankAccount;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // CashoutTask is an inner class, so it is created through the activity instance and run
        // with an empty argument array.
        this.cashoutActivity.new CashoutTask(this.amount, this.bankAccount.getId(), this.dialog).execute(new String[0]);
    }
}
