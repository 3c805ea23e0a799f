package com.albeto.app.screens;

import android.view.View;

class CashoutFinishListener implements View.OnClickListener {
    final Referral_Cashout cashout;

    CashoutFinishListener(Referral_Cashout cashout) {
        this.cashout = cashout;
    }

    @Override
    public void onClick(View view) {
        // Closes the cash-out screen and returns to the report.
        cashout.finish();
    }
}
