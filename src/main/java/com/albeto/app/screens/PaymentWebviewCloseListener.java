/*
 * Finishes the payment web view activity when its close view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class PaymentWebviewCloseListener implements View.OnClickListener {
    final Webview_Payment_Booking activity;
    PaymentWebviewCloseListener(Webview_Payment_Booking activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
