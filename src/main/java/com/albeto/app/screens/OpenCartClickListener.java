/*
 * Opens the EC_Cart screen when the bound view is tapped, using the vendor product list's context.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenCartClickListener implements View.OnClickListener {

    final EC_ProductList_Vendor vendor;

    OpenCartClickListener(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onClick(View view) {
        vendor.startActivity(new Intent(vendor.context, EC_Cart.class));
    }
}
