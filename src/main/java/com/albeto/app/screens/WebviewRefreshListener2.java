/*
 * Resets the third-party post web view on pull-to-refresh. It registers the JavaScript bridge
 * again as "AndroidFunction", turns off the app cache while enabling JavaScript and DOM storage,
 * and clears the cache, form data, history and SSL choices before reloading.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WebviewRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final Webview_3rdParty_Post webPost;
    final Webview_3rdParty_Post.JavascriptBridge jsBridge;

    WebviewRefreshListener2(Webview_3rdParty_Post webPost, Webview_3rdParty_Post.JavascriptBridge jsBridge) {
        this.webPost = webPost;
        this.jsBridge = jsBridge;
    }
    @Override
    public void onRefresh() {
        webPost.webView.addJavascriptInterface(jsBridge,
                "AndroidFunction");
        webPost.webView.getSettings().setAppCacheEnabled(false);
        webPost.webView.getSettings().setJavaScriptEnabled(true);
        webPost.webView.getSettings().setDomStorageEnabled(true);

        webPost.webView.clearCache(true);
        webPost.webView.clearFormData();
        webPost.webView.clearHistory();
        webPost.webView.clearSslPreferences();
        webPost.webView.loadData("about:blank", "text/html", "UTF-8");
        webPost.webView.reload();
        // The refresh spinner is stopped right away, rather than when the page finishes loading.
        webPost.swipeRefresh.setRefreshing(false);
    }
}
