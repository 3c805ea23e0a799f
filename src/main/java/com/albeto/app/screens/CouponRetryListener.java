package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Retry button. It starts a reload on the activity reached through the callback.
 */
class CouponRetryListener implements DialogInterface.OnClickListener {
    final LocationSelectedCallback callback;

    CouponRetryListener(LocationSelectedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not closed here, and the flag passed to RefreshTask is always true.
        callback.outer.home.new RefreshTask(true).execute();
    }
}
