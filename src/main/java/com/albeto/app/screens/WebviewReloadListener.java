/*
 * Reloads the Webview_3rdParty_Post page from scratch. It clears caches and stored web data,
 * registers the JavaScript bridge again, reloads the WebView and stops the refresh spinner.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewReloadListener implements View.OnClickListener {
    final Webview_3rdParty_Post.JavascriptBridge jsBridge;
    final Webview_3rdParty_Post postActivity;

    WebviewReloadListener(Webview_3rdParty_Post postActivity, Webview_3rdParty_Post.JavascriptBridge jsBridge) {
        this.postActivity = postActivity;
        this.jsBridge = jsBridge;
    }

    @Override
    public void onClick(View view) {
        Webview_3rdParty_Post.clearCache(this.postActivity.activity);
        // Pages reach the bridge under the name AndroidFunction, and a newly added interface
        // becomes visible to JavaScript only after the next page load, which the reload below
        // triggers.
        this.postActivity.webView.addJavascriptInterface(this.jsBridge, "AndroidFunction");
        this.postActivity.webView.getSettings().setAppCacheEnabled(false);
        this.postActivity.webView.getSettings().setJavaScriptEnabled(true);
        this.postActivity.webView.getSettings().setDomStorageEnabled(true);
        // Passing true also removes the disk cache files, not only the memory cache.
        this.postActivity.webView.clearCache(true);
        this.postActivity.webView.clearFormData();
        this.postActivity.webView.clearHistory();
        this.postActivity.webView.clearSslPreferences();
        // loadData treats its first argument as page content, so the given string is shown as HTML
        // before reload() runs.
        this.postActivity.webView.loadData("about:blank", "text/html", "UTF-8");
        this.postActivity.webView.reload();
        this.postActivity.swipeRefresh.setRefreshing(false);
    }
}
