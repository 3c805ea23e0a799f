package com.albeto.app.screens;

import android.view.View;

class ConfirmDialogListener implements View.OnClickListener {
    final String selectedDate;
    final FO_Product_Detail detail;

    ConfirmDialogListener(FO_Product_Detail foProductDetail, String selectedDate) {
        this.detail =foProductDetail;
        this.selectedDate =selectedDate;
    }

    @Override
    public void onClick(View v) {
        // Dismissed before the task starts, so the dialog cannot be confirmed twice.
        this.detail.calendarDialog.dismiss();

        // No execute arguments; the seller id and chosen date travel through the constructor.
        this.detail.new StoreStatusTask(this.detail.sellerId, this.selectedDate).execute(new String[0]);
    }
}
