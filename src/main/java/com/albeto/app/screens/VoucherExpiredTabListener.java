package com.albeto.app.screens;

import android.view.View;

class VoucherExpiredTabListener implements View.OnClickListener {
    final Voucher_List_GroupList listView;

    VoucherExpiredTabListener(Voucher_List_GroupList listener) {
        this.listView = listener;
    }

    @Override
    public void onClick(View view) {
        // Only the expired tab is styled as selected.
        listView.styleTabButton(false, listView.collectedButton);
        listView.styleTabButton(false, listView.redeemedButton);
        listView.styleTabButton(true, listView.expiredButton);
        listView.styleTabButton(false, listView.pendingButton);

        listView.rejectedFab.hide();

        listView.statusFilter = "expired";
        // Paging is reset so the expired list can load further pages after the reload.
        listView.canLoadMore = true;
        listView.reloadVouchers();
    }
}
