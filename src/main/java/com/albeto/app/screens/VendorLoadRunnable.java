/*
 * Loads the next page of vendor products when run, unless the vendor list has reached its last
 * page.
 */
package com.albeto.app.screens;

class VendorLoadRunnable implements Runnable {
    final ProductListVendorCallback owner;

    VendorLoadRunnable(ProductListVendorCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // isLastPage stops any more loads once the last page has been fetched.
        if (!owner.vendor.isLastPage) {
            owner.vendor.new ProductLoadTask().execute();
        }
    }
}
