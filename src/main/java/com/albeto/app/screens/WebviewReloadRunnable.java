/*
 * When run, loads the voucher page's order URL into its WebView and dismisses the dialog; while
 * that URL is empty it does nothing at all.
 */
package com.albeto.app.screens;

import android.app.Dialog;

class WebviewReloadRunnable implements Runnable {
    final Webview_3rdPartyVoucher voucher;
    final Dialog dialog;

    WebviewReloadRunnable( Webview_3rdPartyVoucher voucherPage, Dialog dialog ) {
        voucher = voucherPage;
        this.dialog = dialog;
    }

    public void run() {
        if ( !voucher.orderUrl.isEmpty() ) {
            voucher.webView.loadUrl( voucher.orderUrl );
            dialog.dismiss();
        }
    }
}
