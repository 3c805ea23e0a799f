package com.albeto.app.screens;

import android.view.View;

class ProductDetailsActionListener implements View.OnClickListener {
    final EC_Product_Details details;

    ProductDetailsActionListener(EC_Product_Details ecProductDetails) {
        this.details =ecProductDetails;
    }

    @Override
    public void onClick(View v) {
        // Only forwards the click; all behaviour lives in openVendorDetails.
        this.details.openVendorDetails();
    }
}
