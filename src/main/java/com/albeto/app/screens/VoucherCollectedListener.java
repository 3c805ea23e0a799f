package com.albeto.app.screens;

import android.view.View;

class VoucherCollectedListener implements View.OnClickListener {
    final Voucher_List_GroupList screen;

    VoucherCollectedListener(final Voucher_List_GroupList screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.styleTabButton(true, screen.btn_tab_collected);
        screen.styleTabButton(false, screen.btn_tab_redeemed);
        screen.styleTabButton(false, screen.btn_tab_expired);
        screen.styleTabButton(false, screen.btn_tab_pending);
        screen.rejectedFab.b();
        // The filter and paging flag are reset before the reload, so loading more starts over for
        // the collected list.
        screen.statusFilter = "collected";
        screen.canLoadMore = true;
        screen.reloadVouchers();
    }
}
