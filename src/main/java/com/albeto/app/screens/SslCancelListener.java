/*
 * Handles the cancel button of an SSL error dialog by calling cancel on that error's
 * SslErrorHandler, which makes the WebView stop loading the page instead of proceeding.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

/**
 * Cancels the SSL error handler.
 */
final class SslCancelListener implements DialogInterface.OnClickListener {
    final Webview_Payment_Booking.SslErrorWebViewClient outer;
    final SslErrorHandler handler;

    SslCancelListener(Webview_Payment_Booking.SslErrorWebViewClient outer,
                      SslErrorHandler handler) {
        this.outer = outer;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
