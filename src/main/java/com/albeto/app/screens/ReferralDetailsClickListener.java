package com.albeto.app.screens;

import android.view.View;

/**
 * Reads clickSource and clickData from the activity at click time, not at construction.
 */
class ReferralDetailsClickListener implements View.OnClickListener {
    final Referral_Details cc;
    ReferralDetailsClickListener(Referral_Details cc) {
        this.cc = cc;
    }
    @Override
    public void onClick(View v) {
        cc.handleClick(cc.clickSource, cc.clickData);
    }
}
