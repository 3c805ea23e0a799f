/*
 * Reload control for Webview_3rdParty. It wipes cached and stored browsing state, re-adds the
 * AndroidFunction JavaScript bridge and reloads the page.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewReloadListener2 implements View.OnClickListener {
    final Webview_3rdParty activity;
    final Webview_3rdParty.JsBridge bridge;
    WebviewReloadListener2(Webview_3rdParty activity, Webview_3rdParty.JsBridge bridge) {
        this.activity = activity;
        this.bridge = bridge;
    }
    public void onClick(View v) {

            // The app-level cache, the WebView cache, form data, history and stored SSL choices
            // are all cleared before the reload.
            Webview_3rdParty.clearCache(activity.context);
            // The bridge and JavaScript are set up before reload because an added interface is
            // only seen by pages loaded after it is added.
            activity.webView.addJavascriptInterface(bridge, "AndroidFunction");
            activity.webView.getSettings().setAppCacheEnabled(false);
            activity.webView.getSettings().setJavaScriptEnabled(true);
            activity.webView.getSettings().setDomStorageEnabled(true);
            activity.webView.clearCache(true);
            activity.webView.clearFormData();
            activity.webView.clearHistory();
            activity.webView.clearSslPreferences();
            activity.webView.loadData("about:blank", "text/html", "UTF-8");

            activity.webView.reload();
            // The pull-to-refresh spinner is stopped as soon as the reload is requested, not when
            // loading finishes.
            activity.refreshLayout.setRefreshing(false);
    }
}
