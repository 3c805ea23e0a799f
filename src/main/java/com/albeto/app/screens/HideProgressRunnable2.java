package com.albeto.app.screens;

import android.view.View;

/**
 * This runnable touches views, so it must run on the main thread.
 */
class HideProgressRunnable2 implements Runnable {
    final VoucherGroupToggleListener holder;
    HideProgressRunnable2(VoucherGroupToggleListener listener) {
        holder = listener;
    }
    @Override
    public void run() {
        holder.list.filterFab.setActivated(false);
        holder.list.filterLabel.setVisibility(View.GONE);
    }
}
