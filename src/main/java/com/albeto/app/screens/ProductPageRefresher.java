/*
 * Loads the next product page when run: if canLoadMore is set, it advances currentPage on the
 * product page held by its RetryScheduler and starts a ProductFetchTask.
 */
package com.albeto.app.screens;

class ProductPageRefresher implements Runnable {
    final RetryScheduler owner;

    ProductPageRefresher(RetryScheduler retryScheduler) {
        this.owner = retryScheduler;
    }

    @Override
    public void run() {
        FO_Product_wPage productPage =owner.productPage;
        if (productPage.canLoadMore) {
            productPage.currentPage++;
            // The flag is cleared before the task starts, so a second run before something sets it
            // again does not fetch another page.
            productPage.canLoadMore = false;
            productPage.new ProductFetchTask().execute(new String[0]);
        }
    }
}
