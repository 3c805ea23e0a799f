/*
 * Dialog button handler for an SSL error prompt. Calling cancel on the WebView's SslErrorHandler
 * stops the page load instead of letting it continue.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslErrorCancelListener implements DialogInterface.OnClickListener {
    final Webview_Payment_Booking_MOL.PaymentWebViewClient client;
    final SslErrorHandler handler;

    SslErrorCancelListener( Webview_Payment_Booking_MOL.PaymentWebViewClient paymentWebViewClient, SslErrorHandler sslErrorHandler ) {
        client = paymentWebViewClient;
        handler = sslErrorHandler;
    }

    public void onClick( DialogInterface dialog, int id ) {
        handler.cancel();
    }
}
