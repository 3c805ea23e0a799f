/*
 * Handles a swipe refresh of the third-party WebView. It re-registers the JavaScript bridge,
 * clears cached and stored browsing state, and reloads the page.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout refresh listener.
 * Reloads the WebView with a clean state and stops the refresh spinner.
 */
final class WebviewRefreshListener4 implements SwipeRefreshLayout.OnRefreshListener {
    final Webview_3rdParty webview;
    final Webview_3rdParty.JsBridge bridge;

    WebviewRefreshListener4(Webview_3rdParty webview, Webview_3rdParty.JsBridge bridge) {
        this.webview = webview;
        this.bridge = bridge;
    }

    @Override
    public void onRefresh() {
        // Page scripts reach the bridge as AndroidFunction, and registering under the same name
        // replaces any earlier registration.
        webview.webView.addJavascriptInterface(bridge, "AndroidFunction");
        webview.webView.getSettings().setAppCacheEnabled(false);
        webview.webView.getSettings().setJavaScriptEnabled(true);
        webview.webView.getSettings().setDomStorageEnabled(true);
        webview.webView.clearCache(true);
        webview.webView.clearFormData();
        webview.webView.clearHistory();
        webview.webView.clearSslPreferences();
        webview.webView.loadData("about:blank", "text/html", "UTF-8");
        webview.webView.reload();
        // The spinner stops straight away, without waiting for the reload to finish.
        webview.refreshLayout.setRefreshing(false);
    }
}
