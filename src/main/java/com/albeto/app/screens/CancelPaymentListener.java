/*
 * Dialog button handler for the payment screen that cancels the dialog whose button was pressed,
 * whatever button it was.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelPaymentListener implements DialogInterface.OnClickListener {
    final PaymentSDK paymentSdk;

    CancelPaymentListener(PaymentSDK paymentSdk) {
        this.paymentSdk = paymentSdk;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
