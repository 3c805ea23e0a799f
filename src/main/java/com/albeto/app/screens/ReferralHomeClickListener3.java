/*
 * Returns from the referral report to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReferralHomeClickListener3 implements View.OnClickListener {
    final Referral_Report screen;

    ReferralHomeClickListener3(Referral_Report screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.screen.baseContext, Home_C3.class);
        // An existing Home_C3 on the back stack is reused and the screens above it finish, instead
        // of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.screen.startActivity(intent);
    }
}
