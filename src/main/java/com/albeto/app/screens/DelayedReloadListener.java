/*
 * Acts as a load-more callback that schedules a claim-list reload after a half-second delay.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedReloadListener implements ResultCallback {
    final Voucher_Claim_List claimList;

    DelayedReloadListener(Voucher_Claim_List voucher_claim_list) {
        this.claimList = voucher_claim_list;
    }

    @Override
    public void onResult() {
        // A no-argument Handler posts to the looper of the calling thread. The runnable receives
        // this listener, not the list screen directly.
        new Handler().postDelayed(new ClaimLoadRunnable(this), 500L);
    }
}
