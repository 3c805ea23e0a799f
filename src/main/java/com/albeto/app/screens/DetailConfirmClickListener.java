/*
 * Confirm button handler for the product detail popup: it opens the order date picker at the
 * screen's current date and then dismisses the popup.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class DetailConfirmClickListener implements View.OnClickListener {
    final FO_Product_Detail detail;
    final TextView text;

    DetailConfirmClickListener(FO_Product_Detail detail, TextView text) {
        this.detail = detail;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        this.text.getText().toString();
        this.detail.showOrderDatePicker(this.detail.currentDate);
        this.detail.popup.dismiss();
    }
}
