package com.albeto.app.screens;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the post's links inside the post web view.
 */
class PostWebViewClient extends WebViewClient {
    final Webview_3rdParty_Post post;

    PostWebViewClient(Webview_3rdParty_Post post) {
        this.post = post;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets this WebView load the link itself instead of passing it to another
        // app.
        return false;
    }
}
