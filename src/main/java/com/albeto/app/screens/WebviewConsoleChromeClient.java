/*
 * Writes each web page console message to the debug log under the MyApplication tag, with its line
 * and source. The default handling then decides the return value.
 */
package com.albeto.app.screens;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class WebviewConsoleChromeClient extends WebChromeClient {
    final Webview_General owner;

    WebviewConsoleChromeClient(Webview_General general){
        this.owner = general;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        Log.d("MyApplication", cm.message() + " -- From line "
                + cm.lineNumber() + " of "
                + cm.sourceId() );
        owner.webView.getUrl();
        return super.onConsoleMessage(cm);
    }
}
