/*
 * Dialog button handler that cancels the dialog, which, unlike dismiss, also runs any cancel
 * listener set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HotelDialogCancelListener implements DialogInterface.OnClickListener {

    final ReferralConfirmListener owner;

    HotelDialogCancelListener(ReferralConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
