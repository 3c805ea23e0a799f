package com.albeto.app.screens;

/**
 * Infinite scroll pagination: increments the page counter and
 * triggers LoadMoreVouchersTask if canLoadMore is true.
 */
final class VoucherLoadRunnable implements Runnable {
    final VoucherLoader loader;

    VoucherLoadRunnable(VoucherLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Voucher_List_GroupList list = loader.list;
        if (list.canLoadMore) {
            list.page++;
            // Cleared before the fetch starts, so further scroll triggers do nothing until
            // canLoadMore is set true again.
            list.canLoadMore = false;
            list.new LoadMoreVouchersTask(list.statusFilter).execute(new String[0]);
        }
    }
}
