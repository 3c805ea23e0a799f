/*
 * Pull-to-refresh handler that registers the JavaScript bridge again as AndroidFunction and
 * reapplies the WebView settings. It clears the cache, form data, history and SSL choices, reloads
 * the page and ends the refresh spinner.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WebviewResetRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Webview_General webview;
    final Webview_General.JavascriptBridge jsBridge;

    WebviewResetRefreshListener(Webview_General general, Webview_General.JavascriptBridge bridge) {
        this.webview = general;
        this.jsBridge = bridge;
    }

    @Override
    public void onRefresh() {
        webview.webView.addJavascriptInterface(jsBridge, "AndroidFunction");
        webview.webView.getSettings().setAppCacheEnabled(false);
        webview.webView.getSettings().setJavaScriptEnabled(true);
        webview.webView.getSettings().setDomStorageEnabled(true);
        webview.webView.clearCache(true);
        webview.webView.clearFormData();
        webview.webView.clearHistory();
        webview.webView.clearSslPreferences();
        webview.webView.loadData("about:blank", "text/html", "UTF-8");
        webview.webView.reload();
        // Clearing the refreshing flag here stops the spinner right away, not when the page
        // finishes loading.
        webview.swipeRefresh.setRefreshing(false);
    }
}
