/*
 * Watches the lucky-draw page's console output and, on each message, shows the collect button only
 * while the page URL contains "success".
 */
package com.albeto.app.screens;

import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

class ConsoleWebChromeClient extends WebChromeClient {
    final Webview_LuckyDraw luckyDraw;

    ConsoleWebChromeClient(Webview_LuckyDraw webview_luckydraw) {
        this.luckyDraw = webview_luckydraw;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message from the page is logged with its line and source before the URL
        // check runs.
        Log.d("MyApplication", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());

        String webUrl = this.luckyDraw.webView.getUrl();

        System.out.println("Current web url: " + webUrl);

        // The button's visibility changes only when the page logs something, so a URL change
        // without a console message leaves it as it was.
        if (webUrl.contains("success")) {
            this.luckyDraw.btnCollect.setVisibility(View.VISIBLE);
        } else {
            this.luckyDraw.btnCollect.setVisibility(View.GONE);
        }

        return super.onConsoleMessage(consoleMessage);
    }
}
