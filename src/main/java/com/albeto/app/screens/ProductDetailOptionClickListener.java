package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

/**
 * On a dialog option click, reloads the product detail for its currentDate, then closes the
 * confirm dialog.
 */
class ProductDetailOptionClickListener implements View.OnClickListener {
    final FO_Product_Detail productDetail;
    final TextView option;

    ProductDetailOptionClickListener(FO_Product_Detail productDetail, TextView option) {
        this.productDetail = productDetail;
        this.option = option;
    }

    @Override
    public void onClick(View v) {
        this.option.getText().toString();
        productDetail.showOrderDatePicker(productDetail.currentDate);
        productDetail.confirmDialog.dismiss();
    }
}
