/*
 * Calls the product list's goBack on click.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductListRefreshListener implements View.OnClickListener {
    final EC_Product_List activity;

    ProductListRefreshListener(EC_Product_List activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.goBack();
    }
}
