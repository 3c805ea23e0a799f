/*
 * Chrome client for the voucher payment web view. It logs every JavaScript console message and
 * closes the activity when the page reports one of two specific script messages.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class PaymentWebChromeClient extends WebChromeClient {
    final Webview_3rdPartyVoucher voucher;

    PaymentWebChromeClient(Webview_3rdPartyVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmsg) {
        System.out.println("bbbb " + cmsg.toString());
        Log.d("Payment-MOL- ", cmsg.message() + " -- From line " + cmsg.lineNumber() + " of " + cmsg.sourceId());
        // Matching uses exact string equality, so any change in the wording leaves the activity
        // open. In every case the message is still passed on to the superclass.
        if (cmsg.message().equals("Uncaught ReferenceError: cancel is not defined")) {
            this.voucher.finish();
        } else if (cmsg.message().equals("Scripts may close only the windows that were opened by it.")) {
            this.voucher.finish();
        }
        return super.onConsoleMessage(cmsg);
    }
}
