package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Keeps the referral bottom sheet from staying in the dragging state.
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
        // Whenever the sheet is dragged, it is expanded. Other states are
        // left alone.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            this.referralList.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
