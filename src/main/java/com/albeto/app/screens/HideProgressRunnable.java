package com.albeto.app.screens;

import android.view.View;

class HideProgressRunnable implements Runnable {
    final VoucherToggleClickListener holder;

    HideProgressRunnable(VoucherToggleClickListener voucherToggleClickListener) {
        this.holder = voucherToggleClickListener;
    }

    @Override
    public void run() {
        // Changes view visibility, so it must run on the main thread.
        this.holder.list.rejectedFab.setSelected(false);
        this.holder.list.rejectedLabel.setVisibility(View.GONE);
    }
}
