package com.albeto.app.screens;

import android.view.View;

/**
 * Resets the product list to its plain category view when a subcategory is chosen; taps with no
 * subcategory do nothing.
 */
class ProductListFilterResetListener implements View.OnClickListener {
    final EC_Product_List productList;

    ProductListFilterResetListener(EC_Product_List productList){
        this.productList = productList;
    }

    @Override
    public void onClick(View view) {
        if (this.productList.inSubcategory)
        {
            this.productList.previousCategoryId="";
            this.productList.secondCategoryName = "";

            // The label falls back to the category, so the reload shows the whole category.
            this.productList.setFilterLabel(this.productList.categoryText,
                    "category",
                    this.productList.categoryName,
                    true);

            this.productList.reloadProducts();
        }
    }
}
