/*
 * When the login status is "1", loads the order URL into the web view, as long as it is non-empty.
 * Any other status calls redirectToLogin.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewVoucherClickListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher voucher;

    WebviewVoucherClickListener(Webview_3rdPartyVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public void onClick(View view) {
        if (this.voucher.loginStatus.equals("1")) {
            if (!this.voucher.orderUrl.isEmpty()) {
                this.voucher.webView.loadUrl(this.voucher.orderUrl);
            }
        } else {
            this.voucher.redirectToLogin();
        }
    }
}
