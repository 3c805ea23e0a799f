/*
 * Forwards each tap to onBankFieldClick on the Referral_Cashout_Add screen it was built with, and
 * does nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class AddCashoutListener implements View.OnClickListener {
    final Referral_Cashout_Add cashoutAdd;

    AddCashoutListener(Referral_Cashout_Add referral_Cashout_Add) {
        this.cashoutAdd =referral_Cashout_Add;
    }


    @Override
    public void onClick(View view) {
        this.cashoutAdd.onBankFieldClick();
    }
}
