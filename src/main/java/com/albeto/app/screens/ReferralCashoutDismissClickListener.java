/*
 * Dismisses the dialog it was given on click; the cashout screen reference is stored, but the
 * click touches only the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ReferralCashoutDismissClickListener implements View.OnClickListener {
    final Referral_Cashout cashoutScreen;
    final Dialog dialog;
    ReferralCashoutDismissClickListener(Referral_Cashout cashoutScreen, Dialog dialog) {
        this.cashoutScreen = cashoutScreen;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
