/*
 * On click, closes the adapter's filter dialog and then reloads subcategories on the vendor
 * product list screen.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorListDismissClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor.FilterMainAdapter adapter;

    VendorListDismissClickListener(EC_ProductList_Vendor.FilterMainAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
        adapter.outer.loadSubcategories();
    }
}
