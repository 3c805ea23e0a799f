package com.albeto.app.screens;

import android.view.View;

class ProductDetailsNoOpClickListener implements View.OnClickListener {
    final EC_Product_Details.ProductDetailsItem detailsItem;

    ProductDetailsNoOpClickListener(EC_Product_Details.ProductDetailsItem detailsItem) {
        this.detailsItem = detailsItem;
    }

    @Override
    public void onClick(View v) {

    }
}
