package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Navigates to Home_C3 with CLEAR_TOP and SINGLE_TOP flags.
 */
final class MerchantHomeNavigateListener implements View.OnClickListener {
    final Travel_Listing_Merchant_Activity activity;

    MerchantHomeNavigateListener(Travel_Listing_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // An existing Home_C3 is
        // reused and activities above it close.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
