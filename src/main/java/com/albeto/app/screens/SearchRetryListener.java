/*
 * Schedules a ProductSearchRunnable 500 ms after each result callback for the search activity, on
 * the Looper of the thread that called onResult.
 */
package com.albeto.app.screens;

import android.os.Handler;

/**
 * On callback, waits 500ms then runs ProductSearchRunnable.
 */
final class SearchRetryListener implements ResultCallback {
    final EC_Product_BySearch searchActivity;

    SearchRetryListener(EC_Product_BySearch searchActivity) {
        this.searchActivity = searchActivity;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new ProductSearchRunnable(this), 500L);
    }
}
