/*
 * Dialog button handler for an SSL error in the payment web view: clicking it cancels the pending
 * SSL error handler.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final Webview_Payment_Booking_MOL.PaymentWebViewClient webViewClient;

    SslProceedClickListener(Webview_Payment_Booking_MOL.PaymentWebViewClient paymentWebViewClient, SslErrorHandler sslErrorHandler) {
        this.webViewClient = paymentWebViewClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // After cancel the web view does not continue the load that raised the certificate error.
        this.handler.cancel();
    }
}
