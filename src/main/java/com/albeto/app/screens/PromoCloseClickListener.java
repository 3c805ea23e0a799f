package com.albeto.app.screens;

import android.view.View;

/**
 * Closes the Promo_v2 page when clicked.
 */
class PromoCloseClickListener implements View.OnClickListener {
    /**
     * Only Promo_v2 ends. Activities below it in the task stay.
     */
    final Promo_v2 promo;

    PromoCloseClickListener(Promo_v2 promo) {
        this.promo = promo;
    }

    @Override
    public void onClick(View v) {
        promo.finish(); // Close the activity
    }
}
