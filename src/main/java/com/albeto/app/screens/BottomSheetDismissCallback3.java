/*
 * Closes the cart dialog when its bottom sheet is dragged to fully hidden.
 */
package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetDismissCallback3 extends BottomSheetBehavior.BottomSheetCallback {
    final FO_Product product;

    BottomSheetDismissCallback3(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // BottomSheetBehavior reports an offset of -1 when the sheet is fully hidden. Only that
        // exact value dismisses the dialog; partial drags leave it open.
        if (slideOffset == -1) product.cartDialog.dismiss();
    }

}
