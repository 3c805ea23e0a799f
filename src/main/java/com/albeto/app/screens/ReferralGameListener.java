/*
 * When a result arrives for ReferralGame, this schedules ReferralGameRunnable to run 500 ms later
 * through a Handler on the calling thread's Looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class ReferralGameListener implements ResultCallback {
    final ReferralGame game;

    ReferralGameListener(ReferralGame game) {
        this.game = game;
    }

    @Override
    public void onResult() {
        final Handler handler = new Handler();
        handler.postDelayed(new ReferralGameRunnable(this), 500);
    }
}
