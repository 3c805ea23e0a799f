/*
 * Keeps a reference to the merchant activity. A click calls showCalendarDialog on it and does
 * nothing else; the clicked view is ignored.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * The stay-date button: opens the calendar dialog.
 */
class TravelMerchantClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;

    TravelMerchantClickListener(Travel_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCalendarDialog();
    }
}
