package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Home_C3 homeActivity;

    BottomSheetStateCallback(Home_C3 home_C3) {
        this.homeActivity = home_C3;
    }

    /**
     * Sliding and state changes are both ignored; the callback does nothing.
     */
    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }
}
