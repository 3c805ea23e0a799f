/*
 * Requests the next page of vouchers for the Voucher_List_Similar_V2 reached through its owner
 * listener, but only while that list allows loading more.
 */
package com.albeto.app.screens;

class LoadMoreRunnable implements Runnable {
    final VoucherSimilarRefreshListener owner;

    LoadMoreRunnable(VoucherSimilarRefreshListener owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        Voucher_List_Similar_V2 voucherList = this.owner.owner;
        if (voucherList.canLoadMore) {
            voucherList.page++;
            // canLoadMore is cleared before the task starts, so later runs do nothing until it is
            // set again, and one page is not requested twice.
            voucherList.canLoadMore = false;
            voucherList.new ReceiveMoreVouchersTask(voucherList.voucherType).execute(new String[0]);
        }
    }
}
