/*
 * Opens the bank selection on the cash-out screen as soon as the field gains focus, so it does not
 * need a separate tap.
 */
package com.albeto.app.screens;

import android.view.View;

class FocusGainListener implements View.OnFocusChangeListener {
    final Referral_Cashout_Add cashoutAdd;

    FocusGainListener(Referral_Cashout_Add referralcashoutadd) {
        this.cashoutAdd = referralcashoutadd;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing.
        if (hasFocus) {
            this.cashoutAdd.onBankFieldClick();
        }
    }
}
