/*
 * Click handler for the referral details screen whose onClick body is empty, so a click changes
 * nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class ReferralDetailsClickListener5 implements View.OnClickListener {
    final Referral_Details details;

    ReferralDetailsClickListener5(Referral_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {

    }
}
