/*
 * Clears the release period filter and reloads orders.
 */
package com.albeto.app.screens;

import android.view.View;

class ProductClearListener implements View.OnClickListener {
    final FO_Product activity;

    ProductClearListener(FO_Product activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The period is cleared before the reload, so reloadOrderData runs without it.
        activity.releasePeriod = "";
        activity.setFilterVisible(false);
        activity.reloadOrderData();
    }
}
