/*
 * Logs each string value it receives at debug level under the tag HTML; the page is only held.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ValueCallback;

class HtmlLogCallback2 implements ValueCallback<String> {
    final Webview_Payment_Booking_MOL page;
    HtmlLogCallback2(Webview_Payment_Booking_MOL page){this.page = page;}
    @Override
    public void onReceiveValue(String value) {
        Log.d("HTML", value);
    }
}
