package com.albeto.app.screens;

import android.view.View;

class WebviewReloadListener2 implements View.OnClickListener {
    final Webview_3rdParty party;
    final Webview_3rdParty.JsBridge bridge;
    WebviewReloadListener2(Webview_3rdParty party, Webview_3rdParty.JsBridge bridge) {
        this.party = party;
        this.bridge = bridge;
    }
    public void onClick(View v) {

            // The app-level cache is cleared first. The WebView's cache, form data, history and
            // SSL choices are then reset before the reload.
            Webview_3rdParty.clearCache(party.context);
            // Page scripts reach the bridge under the name "AndroidFunction", so pages must call
            // that exact name.
            party.webView.addJavascriptInterface(bridge, "AndroidFunction");
            party.webView.getSettings().setAppCacheEnabled(false);
            party.webView.getSettings().setJavaScriptEnabled(true);
            party.webView.getSettings().setDomStorageEnabled(true);
            party.webView.clearCache(true);
            party.webView.clearFormData();
            party.webView.clearHistory();
            party.webView.clearSslPreferences();
            party.webView.loadData("about:blank", "text/html", "UTF-8");

            party.webView.reload();
            party.refreshLayout.setRefreshing(false);
    }
}
