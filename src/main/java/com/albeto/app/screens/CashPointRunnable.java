package com.albeto.app.screens;

/**
 * Loads the next page of cash or point history when one is pending.
 */
class CashPointRunnable implements Runnable {

    final DelayedRefreshCallback4 holder;

    CashPointRunnable(DelayedRefreshCallback4 holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // needsLoad is cleared before the task starts, so page advances only once per pending
        // load.
        if (holder.more.needsLoad) {
            holder.more.page++;
            holder.more.needsLoad = false;

            if (holder.more.txnType.equals("cash")) {
                holder.more.new LoadCashTask().execute();
            } else {
                holder.more.new LoadPointTask().execute();
            }
        }
    }
}
