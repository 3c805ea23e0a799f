/*
 * Collapses the Referral_List bottom sheet to its peek height when the view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ReferralListTabClickListener implements View.OnClickListener {
    final Referral_List list;

    ReferralListTabClickListener(Referral_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        this.list.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
