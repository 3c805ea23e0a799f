/*
 * Handles pull-to-refresh on the voucher web view. It re-registers the JavaScript bridge under
 * "AndroidFunction", enables JavaScript and DOM storage, turns off the app cache, clears cache,
 * form data, history and SSL choices, reloads the page, and stops the refresh spinner.
 */
package com.albeto.app.screens;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class WebviewRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final Webview_3rdPartyVoucher webviewActivity;
    final Webview_3rdPartyVoucher.VoucherJsBridge jsBridge;
    WebviewRefreshListener(Webview_3rdPartyVoucher webviewActivity,Webview_3rdPartyVoucher.VoucherJsBridge jsBridge){
        this.webviewActivity=webviewActivity;
        this.jsBridge=jsBridge;
    }
    @Override
    public void onRefresh() {
        // An interface added with addJavascriptInterface is only visible to pages loaded
        // afterwards, so it is registered before reload().
        webviewActivity.webView.addJavascriptInterface(jsBridge, "AndroidFunction");
        webviewActivity.webView.getSettings().setAppCacheEnabled(false);
        webviewActivity.webView.getSettings().setJavaScriptEnabled(true);
        webviewActivity.webView.getSettings().setDomStorageEnabled(true);
        webviewActivity.webView.clearCache(true);
        webviewActivity.webView.clearFormData();
        webviewActivity.webView.clearHistory();
        webviewActivity.webView.clearSslPreferences();
        webviewActivity.webView.reload();
        // The spinner stops as soon as reload() has been requested, not when the page finishes
        // loading.
        webviewActivity.refreshLayout.setRefreshing(false);
    }
}
