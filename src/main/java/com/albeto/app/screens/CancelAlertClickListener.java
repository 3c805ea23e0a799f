/*
 * A dialog button handler that cancels the dialog whose button was pressed, whatever the button;
 * it keeps the ReferralSwipeCallback passed to its constructor.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelAlertClickListener implements DialogInterface.OnClickListener {
    final ReferralSwipeCallback owner;

    CancelAlertClickListener(ReferralSwipeCallback referralSwipeCallback) {
        this.owner = referralSwipeCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
