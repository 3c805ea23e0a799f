package com.albeto.app.screens;

class VoucherReferralRunnable implements Runnable {
    final RefreshDelayedListener holder;

    VoucherReferralRunnable(RefreshDelayedListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {

        // A fetch starts only while reachedEnd is false, and each run builds a new task.
        if (!holder.owner.reachedEnd) {

            holder.owner.new ReferralListTask(holder.owner.voucherReceiveId).execute();

        }

    }
}
