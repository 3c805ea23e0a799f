package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelMerchantHomeClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme activity;

    TravelMerchantHomeClickListener(Travel_Merchant_Activity_Theme activity) {
        this.activity = activity;
    }

    /**
     * CLEAR_TOP finishes activities above an existing Home_C3, and SINGLE_TOP reuses it via
     * onNewIntent. Otherwise a new one starts.
     */
    @Override
    public void onClick(View view) {
        // Create an Intent to start the Home_C3 activity
        Intent intent = new Intent(activity.context, Home_C3.class);
        // Bring an existing Home_C3 to the top of the task
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Start the Home_C3 activity
        activity.startActivity(intent);
    }
}
