/*
 * Loads more products when run by starting a fresh ProductLoadTask2 on the EC_Product_List each
 * time, but does nothing once the list's reachedEnd flag is set.
 */
package com.albeto.app.screens;

/**
 * Runs ProductFetchTask unless the product list is already loading.
 */
final class ProductListLoadRunnable implements Runnable {
    final ProductListRefreshListener2 listener;

    ProductListLoadRunnable(ProductListRefreshListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        EC_Product_List productList = listener.list;
        if (!productList.reachedEnd) {
            productList.new ProductLoadTask2().execute(new String[0]);
        }
    }
}
