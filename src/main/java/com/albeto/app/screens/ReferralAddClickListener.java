/*
 * Forwards a click to the bank field handler of the cash-out add screen.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralAddClickListener implements View.OnClickListener {

    final Referral_Cashout_Add add;

    ReferralAddClickListener(Referral_Cashout_Add add) {
        this.add = add;
    }

    @Override
    public void onClick(View v) {
        add.onBankFieldClick();
    }

}
