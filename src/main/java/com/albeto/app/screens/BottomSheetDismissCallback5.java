/*
 * Bottom sheet callback that dismisses its dialog once the sheet has slid fully down; state
 * changes are ignored, so only the slide offset decides.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetDismissCallback5 extends  BottomSheetBehavior.BottomSheetCallback {
    final PO_Voucher_Home home;
    final Dialog dialog;

    BottomSheetDismissCallback5(PO_Voucher_Home home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // The offset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so this exact
        // test fires only when the sheet is fully hidden.
        if (slideOffset == -1) {
            dialog.dismiss();
        }
    }
}
