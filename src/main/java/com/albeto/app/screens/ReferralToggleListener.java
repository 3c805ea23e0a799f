package com.albeto.app.screens;

import android.view.View;

/**
 * Switches the referral list between the approved and the pending companies, then reloads it.
 */
class ReferralToggleListener implements View.OnClickListener {
    final Referral_List list;

    ReferralToggleListener(Referral_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        // resetViews relabels the button from viewFilter and fetches the list for it.
        list.viewFilter = list.viewFilter.equals("approve") ? "pending" : "approve";
        list.resetViews();
    }
}
