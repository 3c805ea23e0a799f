package com.albeto.app.screens;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    final String value;
    final FO_Product_Detail detail;

    ConfirmDialogListener(FO_Product_Detail foProductDetail, String value) {
        this.detail =foProductDetail;
        this.value =value;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the task starts, so the dialog cannot be confirmed twice.
        this.detail.calendarDialog.dismiss();

        // No execute arguments; the seller id and chosen value travel through the constructor.
        this.detail.new StoreStatusTask(this.detail.sellerId, this.value).execute(new String[0]);
    }
}
