/*
 * Switches the voucher group list to the redeemed tab. Only the redeemed button is styled active,
 * the rejected button is hidden, the status filter becomes "redeemed", paging is re-enabled, and
 * the list reloads.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherGroupRedeemedClickListener implements View.OnClickListener {
    final Voucher_List_GroupList groupListActivity;
    VoucherGroupRedeemedClickListener(Voucher_List_GroupList grouplistActivity){
        groupListActivity=grouplistActivity;
    }
    @Override
    public void onClick(View v) {
        groupListActivity.styleTabButton(false,groupListActivity.collectedButton);
        groupListActivity.styleTabButton(true,groupListActivity.redeemedButton);
        groupListActivity.styleTabButton(false,groupListActivity.expiredButton);
        groupListActivity.styleTabButton(false,groupListActivity.pendingButton);
        groupListActivity.rejectedFab.hide();
        // The filter and canLoadMore are both set before reloadVouchers runs, so the reload uses
        // the new status with paging allowed again.
        groupListActivity.statusFilter="redeemed";
        groupListActivity.canLoadMore=true;
        groupListActivity.reloadVouchers();
    }
}
