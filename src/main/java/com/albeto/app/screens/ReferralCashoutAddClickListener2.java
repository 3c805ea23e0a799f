/*
 * Click listener that opens the country picker on the Referral_Cashout_Add screen it was built
 * with.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralCashoutAddClickListener2 implements View.OnClickListener {
    final Referral_Cashout_Add cashoutAdd;

    @Override
    public void onClick(final View view) {
        cashoutAdd.showCountryPicker();
    }

    ReferralCashoutAddClickListener2(final Referral_Cashout_Add cashoutAdd) {
        this.cashoutAdd = cashoutAdd;
    }
}
