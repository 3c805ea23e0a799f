/*
 * Clears the chosen parent category on the vendor product list and reloads subcategories, but only
 * while the host is showing a subcategory.
 */
package com.albeto.app.screens;

import android.view.View;

class VendorCategoryClearListener implements View.OnClickListener {
    final EC_ProductList_Vendor host;

    VendorCategoryClearListener(EC_ProductList_Vendor host) {
        this.host = host;
    }

    public void onClick(View view) {
        if (this.host.isSubCategory) {
            this.host.categoryIdParam = "";
            this.host.parentCategoryName = "";
            // The label is refreshed with categoryName, which this click leaves unchanged.
            this.host.setFilterLabel(this.host.categoryLabel, "category", this.host.categoryName, true);
            this.host.loadSubcategories();
        }
    }
}
