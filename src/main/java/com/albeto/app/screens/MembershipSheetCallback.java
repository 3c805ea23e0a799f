/*
 * Bottom sheet callback for Membership_List that ignores slide offsets and acts only on state
 * changes.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class MembershipSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Membership_List list;
    MembershipSheetCallback(Membership_List membershipList) {
        list = membershipList;
    }
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
    @Override
    public void onStateChanged(View bottomSheet, int newState) {
        // Keep the sheet expanded as soon as the user starts dragging it
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            // This goes through list.bottomSheetBehavior, so that field must already hold this
            // sheet's behavior; any other new state is left alone.
            list.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }
}
