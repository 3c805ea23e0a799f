package com.albeto.app.screens;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class ProductSheetCallback extends BottomSheetBehavior.BottomSheetCallback {
    final FO_Product_wPage productPage;

    ProductSheetCallback(FO_Product_wPage productPage) {
        this.productPage = productPage;
    }

    /**
     * State changes are ignored; only the slide offset decides dismissal.
     */
    @Override
    public void onStateChanged(View view, int i) {
    }

    // Dismisses the dialog once the sheet has slid fully out of view.
    @Override
    public void onSlide(View view, float f) {
        // -1 is the fully hidden offset; exact float comparison means partial slides never
        // dismiss.
        if (f == -1.0f) {
            this.productPage.confirmDialog.dismiss();
        }
    }
}
