package com.albeto.app.screens;

import android.view.View;

/**
 * Resets the product list to its plain category view when a filter is active; taps with no filter
 * do nothing.
 */
class ProductListFilterResetListener implements View.OnClickListener {
    final EC_Product_List productList;

    ProductListFilterResetListener(EC_Product_List list){
        this.productList = list;
    }

    @Override
    public void onClick(View view) {
        if (this.productList.filterApplied)
        {
            this.productList.filterId="";
            this.productList.filterName = "";

            // The label falls back to the category, so the reload shows the whole category.
            this.productList.setFilterLabel(this.productList.categoryLabel,
                    "category",
                    this.productList.categoryId,
                    true);

            this.productList.reloadProducts();
        }
    }
}
