/*
 * Click handler that asks Referral_Details to place a call, but only when that screen holds a
 * non-null phoneNumber; otherwise the tap does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralCallClickListener implements View.OnClickListener {
    final Referral_Details details;

    ReferralCallClickListener(Referral_Details details) {
        this.details = details;
    }

    public void onClick(View v) {
        if (this.details.phoneNumber != null) {
            this.details.callPhone();
        }
    }
}
