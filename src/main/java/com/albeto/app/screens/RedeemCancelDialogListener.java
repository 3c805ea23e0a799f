/*
 * Dialog button handler for the referral redeem prompt that cancels the dialog and has no other
 * effect on its owner.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RedeemCancelDialogListener implements DialogInterface.OnClickListener {
    final ReferralStatusCallback owner;

    RedeemCancelDialogListener(ReferralStatusCallback outer) {
        this.owner = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
