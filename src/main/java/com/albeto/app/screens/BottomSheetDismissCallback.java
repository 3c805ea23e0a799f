/*
 * Closes the product detail screen's confirmDialog when its bottom sheet slides to hidden; state
 * changes are ignored.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetDismissCallback extends BottomSheetBehavior.BottomSheetCallback {

    final FO_Product_Detail detailScreen;

    BottomSheetDismissCallback(FO_Product_Detail detailScreen) {
        this.detailScreen = detailScreen;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // BottomSheetBehavior reports slide offsets from -1 (hidden) through 0 (collapsed) to 1
        // (expanded), so this fires only as the sheet reaches hidden.
        if (slideOffset == -1) {
            detailScreen.confirmDialog.dismiss();
        }
    }
}
