/*
 * Reloads the lucky draw web view from a fresh state. It clears caches, form data, history and SSL
 * choices, registers the JavaScript bridge again, reloads the page and stops the swipe-refresh
 * spinner.
 */
package com.albeto.app.screens;

import android.view.View;

class LuckyDrawWebviewReloadListener implements View.OnClickListener {
    final Webview_LuckyDraw screen;
    final Webview_LuckyDraw.LuckyDrawJsBridge javascriptBridge;

    LuckyDrawWebviewReloadListener(Webview_LuckyDraw screen, Webview_LuckyDraw.LuckyDrawJsBridge javascriptBridge) {
        this.screen = screen;
        this.javascriptBridge = javascriptBridge;
    }

    @Override
    public void onClick(View view) {
        Webview_LuckyDraw.clearAppCache(this.screen.context);
        // Page scripts reach the bridge under the name AndroidFunction, so the page must use that
        // exact name.
        this.screen.webView.addJavascriptInterface(this.javascriptBridge, "AndroidFunction");
        this.screen.webView.getSettings().setAppCacheEnabled(false);
        this.screen.webView.getSettings().setJavaScriptEnabled(true);
        this.screen.webView.getSettings().setDomStorageEnabled(true);
        this.screen.webView.clearCache(true);
        this.screen.webView.clearFormData();
        this.screen.webView.clearHistory();
        this.screen.webView.clearSslPreferences();
        this.screen.webView.loadData("about:blank", "text/html", "UTF-8");
        this.screen.webView.reload();
        // Turning refreshing off here hides the spinner right after the reload starts, not when
        // the page finishes loading.
        this.screen.swipeRefresh.setRefreshing(false);
    }
}
