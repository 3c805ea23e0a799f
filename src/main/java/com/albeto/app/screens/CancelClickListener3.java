/*
 * Dialog button handler that closes its dialog through cancel(), so any cancel listener set on
 * that dialog runs too.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelClickListener3 implements DialogInterface.OnClickListener {
    final Referral_Cashout cashout;

    CancelClickListener3(Referral_Cashout referral_Cashout) {
        cashout = referral_Cashout;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
