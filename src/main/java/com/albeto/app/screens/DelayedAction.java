/*
 * Result callback that, when called, posts a PromoRefreshRunnable on a new Handler to run 500
 * milliseconds later.
 */
package com.albeto.app.screens;

import android.os.Handler;

class DelayedAction implements ResultCallback {
    final Promo_v2 promo;

    DelayedAction(Promo_v2 promo_v2) {
        promo = promo_v2;
    }

    @Override
    public void onResult() {
        new Handler().postDelayed(new PromoRefreshRunnable(this), 500);
    }
}
