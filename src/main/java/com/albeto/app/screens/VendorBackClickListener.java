/*
 * Back button handler for the vendor product list that finishes EC_ProductList_Vendor, returning
 * to the screen that opened it.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorBackClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;

    VendorBackClickListener(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onClick(View view) {
        vendor.finish();
    }
}
