/*
 * Writes each console message from the partner shop page's WebView to the debug log, with its line
 * number and source id.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Logs the partner shop page's console output.
 */
class ThirdPartyChromeClient extends WebChromeClient {
    final Webview_3rdParty activity;

    ThirdPartyChromeClient(Webview_3rdParty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d("MyApplication", cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        // Returning the superclass result keeps the default handling of the message.
        return super.onConsoleMessage(cm);
    }
}
