/*
 * On pull-to-refresh, re-registers the JavaScript bridge and re-applies the web settings. It then
 * clears cached and stored page state and reloads the lucky draw web view.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WebViewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final Webview_LuckyDraw draw;
    final Webview_LuckyDraw.LuckyDrawJsBridge bridge;

    WebViewRefreshListener(Webview_LuckyDraw draw, Webview_LuckyDraw.LuckyDrawJsBridge bridge) {
        this.draw = draw;
        this.bridge = bridge;
    }

    @Override
    public void onRefresh() {
        // Page scripts reach the bridge under the name AndroidFunction. Adding it before the
        // reload makes it available to the reloaded page.
        draw.webView.addJavascriptInterface(bridge, "AndroidFunction");
        draw.webView.getSettings().setAppCacheEnabled(false);
        draw.webView.getSettings().setJavaScriptEnabled(true);
        draw.webView.getSettings().setDomStorageEnabled(true);
        draw.webView.clearCache(true);
        draw.webView.clearFormData();
        draw.webView.clearHistory();
        draw.webView.clearSslPreferences();
        draw.webView.reload();
        // The spinner is stopped as soon as the reload starts, not when the page finishes loading.
        draw.swipeRefresh.setRefreshing(false);
    }
}
