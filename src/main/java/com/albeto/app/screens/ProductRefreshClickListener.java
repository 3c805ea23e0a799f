/*
 * Sets the product activity's isScrolling flag to true before opening its date picker, so the flag
 * is already set when the picker appears.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductRefreshClickListener implements View.OnClickListener {
    final FO_Product productActivity;
    ProductRefreshClickListener(FO_Product prod){
        productActivity=prod;
    }
    @Override
    public void onClick(View v) {
        productActivity.isScrolling = true;
        productActivity.openDatePicker();
    }
}
