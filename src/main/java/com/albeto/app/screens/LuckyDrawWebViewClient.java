/*
 * Keeps the Webview_LuckyDraw progress bar in step with page loads: it is shown when a navigation
 * or page load starts and hidden when a page finishes.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LuckyDrawWebViewClient extends WebViewClient {
    final Webview_LuckyDraw luckyDraw;

    LuckyDrawWebViewClient(Webview_LuckyDraw webview_LuckyDraw) {
        this.luckyDraw =webview_LuckyDraw;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        this.luckyDraw.progressBar.setVisibility(View.VISIBLE);
        // Returning false lets this WebView load the URL itself rather than handing it to another
        // app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.luckyDraw.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.luckyDraw.progressBar.setVisibility(View.GONE);
    }
}
