/*
 * Drives the general web view screen's progress bar: it is shown when a page starts or a link is
 * followed, and hidden when a page finishes.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GeneralWebViewClient extends WebViewClient {

    final Webview_General owner;

    GeneralWebViewClient(Webview_General owner){
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        owner.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        owner.progressBar.setVisibility(View.VISIBLE);
        // Returning false lets the WebView load the link itself, so the bar stays up until
        // onPageFinished hides it.
        return false;
    }
}
