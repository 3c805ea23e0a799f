/*
 * Starts a new DailyOperationTask2 on each click. The task gets the product screen's current
 * seller id and the option value bound to this view at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductOptionClickListener3 implements View.OnClickListener {
    final FO_Product productActivity;
    final String optionValue;

    ProductOptionClickListener3(FO_Product productActivity, String optionValue) {
        this.productActivity = productActivity;
        this.optionValue = optionValue;
    }

    @Override
    public void onClick(View v) {
        productActivity.new DailyOperationTask2(productActivity.sellerId, optionValue).execute();
    }
}
