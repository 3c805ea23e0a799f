/*
 * Result callback that, on each result, schedules a product list load runnable on a new Handler
 * after 500 milliseconds.
 */
package com.albeto.app.screens;

import android.os.Handler;

class ProductListRefreshListener2 implements ResultCallback {
    final EC_Product_List list;

    ProductListRefreshListener2(EC_Product_List productList) {
        list = productList;
    }

    @Override
    public void onResult() {
        (new Handler()).postDelayed(new ProductListLoadRunnable(this), 500L);
    }
}
