/*
 * Click handler for the referral list screen that opens the company sheet; it uses the screen's
 * bottomSheetBehavior and parseAvailableCompanies, so both must be set up before any click.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ReferralClearListener implements View.OnClickListener {
    final Referral_List screen;

    ReferralClearListener(Referral_List referralList) {
        this.screen = referralList;
    }

    @Override
    public void onClick(View v) {
        // Expands the bottom sheet and lists the available companies unfiltered.
        this.screen.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        this.screen.parseAvailableCompanies("");
    }
}
