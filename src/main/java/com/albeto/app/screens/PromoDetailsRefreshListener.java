/*
 * Click handler on the promo details screen that shows the video popup on each tap.
 */
package com.albeto.app.screens;

import android.view.View;

class PromoDetailsRefreshListener implements View.OnClickListener {
    final PromoDetails_v2 details;

    PromoDetailsRefreshListener(PromoDetails_v2 details) {
        this.details = details;
    }

    @Override
    public void onClick(View v) {
        details.showVideoPopup();
    }
}
