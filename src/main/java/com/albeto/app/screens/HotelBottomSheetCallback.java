/*
 * Bottom sheet callback that dismisses the dialog it holds once the sheet slides fully hidden.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class HotelBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final Home_C3 home;
    final Dialog dialog;
    HotelBottomSheetCallback(Home_C3 home, Dialog dialog){
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // BottomSheetBehavior reports offsets from -1 (hidden) to 1 (expanded), so only the exact
        // hidden position closes the dialog; state changes are ignored.
        if(slideOffset == -1){
            dialog.dismiss();
        }
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {}
}
