/*
 * Bottom-sheet callback for PromoDetails_Page whose state-change and slide handlers both do
 * nothing, so attaching it adds no behaviour to the sheet.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class PromoBottomSheetCallback extends BottomSheetBehavior.BottomSheetCallback {

    final PromoDetails_Page page;

    PromoBottomSheetCallback(PromoDetails_Page page) {
        this.page = page;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {

    }
}
