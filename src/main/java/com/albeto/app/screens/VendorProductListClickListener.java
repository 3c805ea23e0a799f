/*
 * On a click, loads subcategories with SubCategoryLoadTask while the list is empty, and shows the
 * subcategory dialog once it has entries.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorProductListClickListener implements View.OnClickListener {
    final EC_ProductList_Vendor vendor;
    VendorProductListClickListener(EC_ProductList_Vendor productListVendor) {
        vendor = productListVendor;
    }
    @Override
    public void onClick(View v) {
        // subCategoryList must not be null here.
        if (vendor.subCategoryList.size()==0) {
            vendor.new SubCategoryLoadTask().execute();
        } else {
            vendor.showSubcategoryDialog();
        }
    }
}
