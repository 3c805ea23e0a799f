/*
 * Click handler that closes the confirmation dialog held by the product detail screen;
 * confirmDialog must already exist when the click arrives.
 */
package com.albeto.app.screens;

import android.view.View;

class DetailDismissClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;

    DetailDismissClickListener(FO_Product_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        detail.confirmDialog.dismiss();
    }
}
