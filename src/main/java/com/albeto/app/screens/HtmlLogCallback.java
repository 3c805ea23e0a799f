/*
 * Value callback that writes each string it receives to the debug log under the tag "HTML" and
 * does nothing else.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ValueCallback;

class HtmlLogCallback implements ValueCallback<String> {

    final Webview_3rdPartyVoucher voucher;

    HtmlLogCallback(Webview_3rdPartyVoucher webview3rdPartyVoucher) {
        voucher = webview3rdPartyVoucher;
    }

    public void onReceiveValue(String value) {
        Log.d("HTML", value);
    }
}
