package com.albeto.app.screens;

import android.view.View;

class ProductDetailsNoOpClickListener implements View.OnClickListener {
    final EC_Product_Details.FullImagePagerAdapter detailsItem;

    ProductDetailsNoOpClickListener(EC_Product_Details.FullImagePagerAdapter detailsItem) {
        this.detailsItem = detailsItem;
    }

    @Override
    public void onClick(View v) {

    }
}
