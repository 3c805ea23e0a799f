/*
 * Dialog button listener that cancels the dialog; the Referral_Cashout_Add reference it holds is
 * not used by the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CashoutDialogCancelListener implements DialogInterface.OnClickListener {
    final Referral_Cashout_Add cashout;

    CashoutDialogCancelListener(Referral_Cashout_Add cashout) {
        this.cashout = cashout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
