/*
 * Switches the voucher list to its expired tab. Only the expired button is styled as selected, the
 * rejected floating button is hidden, canLoadMore is set back to true, and the vouchers reload
 * with statusFilter "expired".
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherExpiredTabListener implements View.OnClickListener {
    final Voucher_List_GroupList list;

    VoucherExpiredTabListener(Voucher_List_GroupList list) {
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        list.styleTabButton(false, list.collectedButton);
        list.styleTabButton(false, list.redeemedButton);
        list.styleTabButton(true, list.expiredButton);
        list.styleTabButton(false, list.pendingButton);

        list.rejectedFab.hide();

        list.statusFilter = "expired";
        list.canLoadMore = true;
        list.reloadVouchers();
    }
}
