package com.albeto.app.screens;

import android.view.View;

/**
 * Any click only rebuilds the merchant screen's button background; the clicked view is ignored.
 */
class TravelMerchantClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;

    TravelMerchantClickListener(Travel_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.createButtonBackground();
    }
}
