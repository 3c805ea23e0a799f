/*
 * Confirms the FO_Product popup. It reopens the date picker for the product's selectedDate, then
 * dismisses the popup window.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class ProductDialogConfirmListener implements View.OnClickListener {
    final FO_Product product;
    final TextView view;

    ProductDialogConfirmListener(FO_Product product, TextView view) {
        this.product = product;
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        String dateString = this.view.getText().toString();
        product.openDatePickerFor(product.selectedDate);
        product.popupWindow.dismiss();
    }
}
