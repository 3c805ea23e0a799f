package com.albeto.app.screens;

import android.view.View;

class ReferralClearListener implements View.OnClickListener {
    final Referral_List screen;

    ReferralClearListener(Referral_List referralList) {
        this.screen = referralList;
    }

    @Override
    public void onClick(View v) {
        // Expands the bottom sheet and lists the available companies unfiltered.
        this.screen.bottomSheetBehavior.setState(3);
        this.screen.parseAvailableCompanies("");
    }
}
