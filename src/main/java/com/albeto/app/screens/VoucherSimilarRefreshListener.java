/*
 * Result callback that passes this listener to a LoadMoreRunnable and posts it to run after 500 ms
 * on the current thread's Handler.
 */
package com.albeto.app.screens;

import android.os.Handler;

class VoucherSimilarRefreshListener implements ResultCallback {
    final Voucher_List_Similar_V2 owner;

    VoucherSimilarRefreshListener(Voucher_List_Similar_V2 similarList) {
        this.owner = similarList;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(
                new LoadMoreRunnable(this),
                500
        );
    }
}
