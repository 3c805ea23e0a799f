/*
 * Click handler that finishes Travel_Listing_Merchant_Activity, closing the merchant listing
 * screen.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantFinishListener implements View.OnClickListener
{
    final Travel_Listing_Merchant_Activity activity;

    MerchantFinishListener(Travel_Listing_Merchant_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
