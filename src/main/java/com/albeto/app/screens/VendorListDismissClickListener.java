package com.albeto.app.screens;

import android.view.View;

class VendorListDismissClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter vendorHolder;

    VendorListDismissClickListener(EC_ProductList_Vendor.FilterMainAdapter vendorHolder) {
        this.vendorHolder = vendorHolder;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the reload starts, so subcategories refresh after the
        // filter closes.
        vendorHolder.dialog.dismiss();
        vendorHolder.outer.loadSubcategories();
    }
}
