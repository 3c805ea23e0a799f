package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ReferralHomeClickListener2 implements View.OnClickListener {
    final Referral_Cashout cashout;

    ReferralHomeClickListener2(Referral_Cashout cashout) {
        this.cashout = cashout;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.cashout.context, Home_C3.class);
        // CLEAR_TOP and SINGLE_TOP reuse an existing Home_C3 and drop the
        // activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.cashout.startActivity(intent);
    }
}
