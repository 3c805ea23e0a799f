/*
 * Click listener on the vendor product list that opens the EC_Wishlist screen from the vendor's
 * context, with no extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;
    WishlistClickListener(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }
    @Override
    public void onClick(View view) {
        Intent screensperInt = new Intent(vendor.context, EC_Wishlist.class);
        vendor.startActivity(screensperInt);
    }
}
