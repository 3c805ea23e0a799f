/*
 * Clicking the attached view finishes the promo details activity passed to the constructor.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final PromoDetails_v2 activity;

    FinishOnClickListener( PromoDetails_v2 promoDetails ) {
        activity = promoDetails;
    }

    public void onClick( View v ) {
        activity.finish();
    }
}
