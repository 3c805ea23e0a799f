/*
 * On click, opens the FO_Product_Detail order date picker starting at its currentDate, then
 * dismisses that activity's confirmDialog.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class ProductDetailOptionClickListener implements View.OnClickListener {
    final FO_Product_Detail productDetail;
    final TextView dateText;

    ProductDetailOptionClickListener(FO_Product_Detail productDetail, TextView dateText) {
        this.productDetail = productDetail;
        this.dateText = dateText;
    }

    @Override
    public void onClick(View v) {
        this.dateText.getText().toString();
        productDetail.showOrderDatePicker(productDetail.currentDate);
        productDetail.confirmDialog.dismiss();
    }
}
