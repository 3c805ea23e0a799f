/*
 * Cancels the dialog whose button was pressed.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralCancelListener2 implements DialogInterface.OnClickListener {
    final Referral_Details details;

    ReferralCancelListener2(Referral_Details referralDetails) {
        details = referralDetails;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() runs any cancel listener on the dialog, then dismisses it.
        dialog.cancel();
    }
}
