/*
 * Dialog button handler for SSL errors in the booking payment WebView. Pressing it cancels the
 * SslErrorHandler.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final Webview_Payment_Booking.SslErrorWebViewClient client;
    final SslErrorHandler handler;
    SslProceedListener(Webview_Payment_Booking.SslErrorWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }
    /**
     * Each instance is bound to the SslErrorHandler of one error, so it answers only that request.
     */
    public void onClick(DialogInterface dialog, int id) {
        handler.cancel(); // Pages with certificate errors are not loaded.
    }
}
