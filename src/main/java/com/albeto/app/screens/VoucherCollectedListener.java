/*
 * Click handler for the collected tab of the voucher group list. It highlights that tab,
 * unhighlights the other three, hides the rejected button, sets the status filter to "collected",
 * allows paging again and reloads the vouchers.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherCollectedListener implements View.OnClickListener {
    final Voucher_List_GroupList screen;

    VoucherCollectedListener(final Voucher_List_GroupList screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.styleTabButton(true, screen.collectedButton);
        screen.styleTabButton(false, screen.redeemedButton);
        screen.styleTabButton(false, screen.expiredButton);
        screen.styleTabButton(false, screen.pendingButton);
        screen.rejectedFab.hide();
        screen.statusFilter = "collected";
        screen.canLoadMore = true;
        screen.reloadVouchers();
    }
}
