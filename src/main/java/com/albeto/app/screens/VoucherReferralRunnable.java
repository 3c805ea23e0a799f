/*
 * Starts another ReferralListTask for the owner's voucherReceiveId only while owner.reachedEnd is
 * false, so no further task starts once the end is flagged.
 */
package com.albeto.app.screens;

class VoucherReferralRunnable implements Runnable {
    final RefreshDelayedListener listener;

    VoucherReferralRunnable(RefreshDelayedListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        if (!listener.owner.reachedEnd) {

            listener.owner.new ReferralListTask(listener.owner.voucherReceiveId).execute();

        }

    }
}
