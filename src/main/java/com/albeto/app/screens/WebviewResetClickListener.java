/*
 * Resets the general web view on click. It clears the caches, form data, history and SSL choices,
 * registers the JavaScript bridge as AndroidFunction, loads new content, reloads and stops the
 * pull-to-refresh spinner.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewResetClickListener implements View.OnClickListener {
    final Webview_General webview;
    final Webview_General.JavascriptBridge javascriptBridge;

    WebviewResetClickListener(Webview_General webview, Webview_General.JavascriptBridge javascriptBridge) {
        this.webview = webview;
        this.javascriptBridge = javascriptBridge;
    }

    @Override
    public void onClick(View v) {

            Webview_General.clearCache(webview.context);

            // An interface added with addJavascriptInterface becomes visible to pages only on the
            // next load, which the loadData and reload calls below trigger.
            webview.webView.addJavascriptInterface(javascriptBridge, "AndroidFunction");

            webview.webView.getSettings().setAppCacheEnabled(false);
            webview.webView.getSettings().setJavaScriptEnabled(true);
            webview.webView.getSettings().setDomStorageEnabled(true);

            webview.webView.clearCache(true);
            webview.webView.clearFormData();

            webview.webView.clearHistory();
            webview.webView.clearSslPreferences();

            webview.webView.loadData("about:blank","text/html","UTF-8");

            webview.webView.reload();

            // setRefreshing(false) stops the spinner that the swipe gesture started.
            webview.swipeRefresh.setRefreshing(false);

        }
}
