/*
 * On each click, first closes the filter adapter's dialog, then asks the vendor product list to
 * load its subcategories.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorListDialogListener implements View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter adapter;

    VendorListDialogListener(EC_ProductList_Vendor.FilterMainAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.owner.loadSubcategories();
    }
}
