/*
 * On tap, first shows the payment alert of the booking web view, then hides its small popup.
 */
package com.albeto.app.screens;

import android.view.View;

class PaymentBookingClickListener implements View.OnClickListener {
    final Webview_Payment_Booking webview;


    PaymentBookingClickListener(Webview_Payment_Booking webview) {
        super();

        this.webview = webview;
    }


    @Override
    public void onClick(View v) {
        this.webview.showPaymentAlert();
        this.webview.smallPopup.setVisibility(View.GONE);

    }
}
