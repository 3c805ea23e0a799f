/*
 * Dialog button handler that cancels its dialog, which dismisses it and runs any cancel listener
 * set on it.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ReferralDetailCancelListener implements DialogInterface.OnClickListener {
    final Referral_Agent_Details details;

    ReferralDetailCancelListener( Referral_Agent_Details agentDetails ) {
        details = agentDetails;
    }

    public void onClick( DialogInterface dialog, int which ) {
        dialog.cancel();
    }
}
