/*
 * Closes the product detail screen's calendar dialog on a click; the dialog field is read when the
 * click happens, not when the listener is built.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * calendarDialog must be set before this is clicked.
 */
class ProductDetailDismissListener2 implements android.view.View.OnClickListener {

    final FO_Product_Detail detail;

    ProductDetailDismissListener2(FO_Product_Detail foProductDetail) {
        detail = foProductDetail;
    }

    @Override
    public void onClick(View view) {
        detail.calendarDialog.dismiss();
    }
}
