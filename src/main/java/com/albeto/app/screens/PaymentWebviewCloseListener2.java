/*
 * Finishes the payment web view activity when its close view is tapped.
 */
package com.albeto.app.screens;

import android.view.View;

class PaymentWebviewCloseListener2 implements View.OnClickListener {
    final Webview_Payment_Booking_MOL activity;

    PaymentWebviewCloseListener2(Webview_Payment_Booking_MOL activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
