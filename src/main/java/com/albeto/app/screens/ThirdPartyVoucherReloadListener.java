/*
 * Click handler for the third-party voucher web page. It clears the app cache, registers the
 * JavaScript bridge as "AndroidFunction", and turns app cache off and JavaScript and DOM storage
 * on. It then clears the web view's cache, form data, history and SSL choices, reloads the page
 * and stops the refresh indicator.
 */
package com.albeto.app.screens;

import android.view.View;

class ThirdPartyVoucherReloadListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher screen;
    final Webview_3rdPartyVoucher.VoucherJsBridge bridge;

    ThirdPartyVoucherReloadListener(final Webview_3rdPartyVoucher screen, final Webview_3rdPartyVoucher.VoucherJsBridge bridge) {
        this.screen = screen;
        this.bridge = bridge;
    }

    @Override
    public void onClick(View v) {
        Webview_3rdPartyVoucher.clearAppCache(screen.context);
        System.out.println("Click liao");
        screen.webView.addJavascriptInterface(bridge, "AndroidFunction");
        screen.webView.getSettings().setAppCacheEnabled(false);
        screen.webView.getSettings().setJavaScriptEnabled(true);
        screen.webView.getSettings().setDomStorageEnabled(true);
        screen.webView.clearCache(true);
        screen.webView.clearFormData();
        screen.webView.clearHistory();
        screen.webView.clearSslPreferences();
        screen.webView.reload();
        screen.refreshLayout.setRefreshing(false);
    }
}
