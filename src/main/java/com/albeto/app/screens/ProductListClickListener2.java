package com.albeto.app.screens;

import android.view.View;

/**
 * Runs the product list's search whenever the attached view is clicked.
 */
class ProductListClickListener2 implements View.OnClickListener {
    final EC_Product_List productList;


    ProductListClickListener2(EC_Product_List productList) {
        super();

        this.productList = productList;
    }


    @Override
    public void onClick(View v) {
        this.productList.performSearch();

    }
}
