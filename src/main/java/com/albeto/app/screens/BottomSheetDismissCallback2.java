/*
 * Closes the voucher detail dialog once its bottom sheet has been dragged fully down; state
 * changes are ignored and only the slide offset is watched.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetDismissCallback2 extends BottomSheetBehavior.BottomSheetCallback {

    final PO_Voucher_Detail owner;
    final Dialog dialog;

    BottomSheetDismissCallback2(PO_Voucher_Detail owner, Dialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        // BottomSheetBehavior reports offsets from -1 when hidden up to 1 when expanded, so only
        // an exact -1 closes the dialog, while a partial drag such as -0.6 does not.
        if(slideOffset == -1) //equals dismiss state
            dialog.dismiss();
    }
}
