/*
 * Click handler for the third-party voucher web view. When loginStatus is "1" it reloads the web
 * view at rootUrl if one is set; any other status redirects to login.
 */
package com.albeto.app.screens;

import android.view.View;

class VoucherLinkClickListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher activity;

    VoucherLinkClickListener(Webview_3rdPartyVoucher activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (this.activity.loginStatus.equals("1")) {
            // An empty rootUrl leaves the page as it is without redirecting.
            if (!this.activity.rootUrl.isEmpty()) {
                this.activity.webView.loadUrl(this.activity.rootUrl);
                return;
            }
            return;
        }
        this.activity.redirectToLogin();
    }
}
