/*
 * Click handler that closes the travel merchant screen by finishing its activity, returning to
 * whatever screen lies beneath it.
 */
package com.albeto.app.screens;

import android.view.View;

class FinishOnClickListener3 implements View.OnClickListener {
    final Travel_Merchant_Activity activity;

    FinishOnClickListener3(Travel_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
