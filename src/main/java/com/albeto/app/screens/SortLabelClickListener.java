package com.albeto.app.screens;

import android.view.View;

class SortLabelClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;

    SortLabelClickListener(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onClick(View view) {
        // Opens the sort popup of the vendor product list.
        vendor.showSortDialog();
    }
}
