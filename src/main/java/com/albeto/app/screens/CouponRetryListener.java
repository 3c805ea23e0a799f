package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Retry button. It starts a reload on the activity reached through the holder.
 */
class CouponRetryListener implements DialogInterface.OnClickListener {
    final LocationSelectedCallback holder;

    CouponRetryListener(LocationSelectedCallback holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is not closed here, and the flag passed to ReloadTask is always true.
        holder.outer.home.new RefreshTask(true).execute();
    }
}
