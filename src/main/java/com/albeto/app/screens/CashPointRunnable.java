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
        // hasMore is cleared before the task starts, so page advances only once per pending
        // load.
        if (holder.activity.hasMore) {
            holder.activity.page++;
            holder.activity.hasMore = false;

            if (holder.activity.type.equals("cash")) {
                holder.activity.new CashPointListTask().execute();
            } else {
                holder.activity.new CashPointDetailTask().execute();
            }
        }
    }
}
