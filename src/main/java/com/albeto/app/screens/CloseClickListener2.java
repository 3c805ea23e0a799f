/*
 * Click handler that closes the merchant theme screen by finishing the activity it was built with.
 */
package com.albeto.app.screens;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme activity;

    CloseClickListener2(Travel_Merchant_Activity_Theme travel_Merchant_Activity_Theme) {
        activity = travel_Merchant_Activity_Theme;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
