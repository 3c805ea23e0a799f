/*
 * When run, sets the list's filterFab to not activated and hides its filterLabel with GONE, so the
 * label takes no layout space.
 */
package com.albeto.app.screens;

import android.view.View;

class HideProgressRunnable2 implements Runnable {
    final VoucherGroupToggleListener listener;
    HideProgressRunnable2(VoucherGroupToggleListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.list.filterFab.setActivated(false);
        listener.list.filterLabel.setVisibility(View.GONE);
    }
}
