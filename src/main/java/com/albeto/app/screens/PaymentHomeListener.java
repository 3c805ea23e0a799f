/*
 * Leaves the payment web view for Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PaymentHomeListener implements View.OnClickListener {
    final Webview_Payment_Booking_MOL activity;

    PaymentHomeListener(Webview_Payment_Booking_MOL paymentBookingMol) {
        activity = paymentBookingMol;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity.context, Home_C3.class);
        // An existing Home_C3 is reused and the payment screen above it is closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
