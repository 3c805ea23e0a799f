package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the referral bottom sheet from staying in state 1.
 */
class ReferralSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Referral_List referralList;

    ReferralSheetCallback(Referral_List referralList) {
        this.referralList = referralList;
    }

    @Override
    public void onSlide(View view, float slideOffset) {
    }

    @Override
    public void onStateChanged(View view, int newState) {
        // Whenever state 1 is reported, 3 is passed to setState on the sheet behaviour. Other states are
        // left alone.
        if (newState == 1) {
            this.referralList.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
