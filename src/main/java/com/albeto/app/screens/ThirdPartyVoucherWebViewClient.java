/*
 * Keeps third-party voucher checkout pages inside the WebView and shows the order result once a
 * page finishes loading.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThirdPartyVoucherWebViewClient extends WebViewClient {
    final Webview_3rdPartyVoucher voucher;

    ThirdPartyVoucherWebViewClient(Webview_3rdPartyVoucher voucher) {
        this.voucher = voucher;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url,
                              Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url1) {
        // The check uses view.getUrl(), the WebView's current address, instead of the url
        // argument. Only checkoutUrl + "success" or + "failure", compared ignoring case, opens the
        // result popup; "checkout", "cart" and other paths show nothing.
        String url2 = view.getUrl();
        boolean redirecting = url2.startsWith(voucher.checkoutUrl) && !url2.equalsIgnoreCase(voucher.checkoutUrl + "checkout") && !url2.equalsIgnoreCase(voucher.checkoutUrl + "cart");
        if (redirecting) {
            if (url2.equalsIgnoreCase(voucher.checkoutUrl + "success"))
                voucher.showOrderResultPopup(true);
            else if (url2.equalsIgnoreCase(voucher.checkoutUrl + "failure"))
                voucher.showOrderResultPopup(false);
        }

    }
}
