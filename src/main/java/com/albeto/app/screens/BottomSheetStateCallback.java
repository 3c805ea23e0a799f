/*
 * Bottom sheet callback that holds a Home_C3 reference while both of its hooks, onSlide and
 * onStateChanged, do nothing, so the sheet behaves as if no callback were attached.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Home_C3 homeActivity;

    BottomSheetStateCallback(Home_C3 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }
}
