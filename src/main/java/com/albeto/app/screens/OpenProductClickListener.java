/*
 * Starts FO_Product as the root of a fresh task. NEW_TASK with CLEAR_TASK finishes every activity
 * already in that task, so pressing back does not return to the payment screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class OpenProductClickListener implements View.OnClickListener {
    final PaymentSDK sdk;

    OpenProductClickListener(PaymentSDK paymentSDK) {
        this.sdk = paymentSDK;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(sdk.context, FO_Product.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sdk.startActivity(intent);
    }
}
