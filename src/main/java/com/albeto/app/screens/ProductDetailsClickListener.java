package com.albeto.app.screens;

import android.view.View;

class ProductDetailsClickListener implements View.OnClickListener {
    final EC_Product_Details screen;

    ProductDetailsClickListener(EC_Product_Details screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // All click behaviour lives in the screen's openVendorDetails.
        this.screen.openVendorDetails();
    }
}
