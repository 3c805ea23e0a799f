/*
 * Answers a result by posting a VendorLoadRunnable to run 500 ms later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class ProductListVendorCallback implements ResultCallback {
    final EC_ProductList_Vendor vendor;

    ProductListVendorCallback(EC_ProductList_Vendor vendor) {
        this.vendor = vendor;
    }

    @Override
    public void onResult() {
        // The no-argument Handler binds to the calling thread's Looper, so onResult has to run on
        // a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new VendorLoadRunnable(this), 500);
    }
}
