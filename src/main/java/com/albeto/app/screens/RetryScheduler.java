/*
 * Responds to a result by scheduling a ProductPageRefresher to run half a second later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class RetryScheduler implements ResultCallback {
    final FO_Product_wPage productPage;

    RetryScheduler(FO_Product_wPage productPage) {
        this.productPage = productPage;
    }

    public void onResult() {
        // The no-argument Handler binds to the calling thread's Looper, so onResult must run on a
        // thread that has one, such as the main thread. 500 is the delay in milliseconds.
        new Handler().postDelayed(new ProductPageRefresher(this), 500);
    }
}
