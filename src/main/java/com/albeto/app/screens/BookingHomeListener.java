/*
 * Click handler on the booking payment web view screen that sends the user back to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class BookingHomeListener implements View.OnClickListener {

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(paymentWebview.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing Home_C3 and hands it
        // this intent through onNewIntent instead of creating a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        paymentWebview.startActivity(intent);
    }

    final Webview_Payment_Booking paymentWebview;

    BookingHomeListener(Webview_Payment_Booking webview_payment_booking)
    {
        paymentWebview = webview_payment_booking;
    }
}
