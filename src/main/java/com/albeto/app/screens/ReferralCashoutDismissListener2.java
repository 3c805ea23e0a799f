/*
 * Closes the dialog opened on the referral cashout add screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralCashoutDismissListener2 implements View.OnClickListener {
    final Referral_Cashout_Add referralCashoutAdd;
    final Dialog dialog;
    ReferralCashoutDismissListener2(Referral_Cashout_Add referralCashoutAdd, Dialog dialog){
        this.referralCashoutAdd = referralCashoutAdd;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The screen reference is held but not used, so closing changes nothing on the screen.
        dialog.dismiss();
    }
}
