/*
 * Starts another product load on the callback's EC_Product_ByTypeV2 screen unless endReached is
 * set.
 */
package com.albeto.app.screens;

class ProductByTypeRunnable implements Runnable {
    final ProductByTypeDelayedCallback callback;

    ProductByTypeRunnable(ProductByTypeDelayedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        EC_Product_ByTypeV2 p = callback.host;
        // Once endReached is true, later runs start no task, so paging stops.
        if (!p.endReached) {
            p.new LoadProductsTask().execute();
        }
    }
}
