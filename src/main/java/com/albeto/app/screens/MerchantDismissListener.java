/*
 * Closes the popup shown on the travel merchant screen.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class MerchantDismissListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;
    final Dialog dialogPopup;

    MerchantDismissListener(Travel_Merchant_Activity travelMerchantActivity, Dialog activityPopup) {
        activity = travelMerchantActivity;
        dialogPopup = activityPopup;
    }

    @Override
    public void onClick(View view) {
        // Only the popup closes; the activity stays open.
        dialogPopup.dismiss();
    }
}
