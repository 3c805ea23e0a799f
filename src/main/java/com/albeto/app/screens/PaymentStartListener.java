/*
 * Opens FO_Product from the payment screen on click; NEW_TASK with CLEAR_TASK clears the existing
 * task, so FO_Product becomes its root and back does not return here.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PaymentStartListener implements View.OnClickListener {
    final PaymentSDK paymentSdk;

    PaymentStartListener(PaymentSDK sdk) {
        this.paymentSdk = sdk;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(this.paymentSdk.context, FO_Product.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        this.paymentSdk.startActivity(i);
    }
}
