package com.albeto.app.screens;

import android.view.View;

class ReferralClearListener implements View.OnClickListener {
    final Referral_List screen;

    ReferralClearListener(Referral_List referralList) {
        this.screen = referralList;
    }

    @Override
    public void onClick(View v) {
        // Selects the tab at index 3 and clears the filter text.
        this.screen.tabs.selectTab(3);
        this.screen.applyFilter("");
    }
}
