/*
 * Selects the pending tab by highlighting only pendingButton and showing rejectedFab. It sets
 * statusFilter to "pending" and re-enables canLoadMore before reloadVouchers runs.
 */
package com.albeto.app.screens;

import android.view.View;

/** Status-tab click listener; switches the list to pending vouchers. */
class VoucherGroupTabListener implements View.OnClickListener {
  final Voucher_List_GroupList owner;
  VoucherGroupTabListener(Voucher_List_GroupList owner) { this.owner = owner; }
  @Override public void onClick(View v) {
    owner.styleTabButton(true, owner.pendingButton);
    owner.styleTabButton(false, owner.collectedButton);
    owner.styleTabButton(false, owner.redeemedButton);
    owner.styleTabButton(false, owner.expiredButton);
    owner.rejectedFab.show();
    owner.statusFilter = "pending";
    owner.canLoadMore = true;
    owner.reloadVouchers();
  }
}
