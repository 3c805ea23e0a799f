/*
 * Deselects the list's rejectedFab and hides its rejectedLabel. The list is reached through the
 * VoucherToggleClickListener given at construction.
 */
package com.albeto.app.screens;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final VoucherToggleClickListener listener;

    HideProgressRunnable(VoucherToggleClickListener voucherToggleClickListener) {
        this.listener = voucherToggleClickListener;
    }

    @Override
    public void run() {
        this.listener.list.rejectedFab.setSelected(false);
        this.listener.list.rejectedLabel.setVisibility(View.GONE);
    }
}
