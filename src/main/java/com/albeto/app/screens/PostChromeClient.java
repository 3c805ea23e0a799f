/*
 * Writes each console message from the post page's WebView to the debug log, with the message's
 * line number and source id.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/**
 * Logs the post page's console output.
 */
class PostChromeClient extends WebChromeClient {
    final Webview_3rdParty_Post post;

    PostChromeClient(Webview_3rdParty_Post post) {
        this.post = post;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d("MyApplication", cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId());
        // Returning the superclass result keeps the platform's default handling of the message.
        return super.onConsoleMessage(cm);
    }
}
