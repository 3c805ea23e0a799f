/*
 * Click handler on the travel merchant screen that starts the home screen with flags that clear
 * everything above an existing home instance.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class MerchantHomeClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;

    MerchantHomeClickListener(Travel_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent home = new Intent(this.activity.context, Home_C3.class);
        // An existing home
        // screen is brought forward.
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // startActivity is called on the merchant activity itself. The merchant screen is not
        // finished here, though CLEAR_TOP removes it when it sits above the home screen.
        this.activity.startActivity(home);
    }
}
