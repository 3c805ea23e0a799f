/*
 * Watches page loads in an embedded web page and reports a finished checkout to the activity as
 * success or failure.
 */
package com.albeto.app.screens;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ThirdPartyWebClient extends WebViewClient {
    final Webview_3rdParty activity;
    ThirdPartyWebClient( Webview_3rdParty activity){
        this.activity = activity;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load every link itself rather than handing it to
        // another app.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url){

        // Reads the view's current URL rather than the url argument.
        String currentUrl = view.getUrl();
        boolean checkedOutUrl = false;
        // The prefix check is case-sensitive, while the suffix matches ignore case. Only
        // checkoutUrl plus "success" or "failure" opens the popup, with true or false. The cart
        // and checkout pages do not.
        if (currentUrl.startsWith(activity.checkoutUrl)){
            checkedOutUrl = true;
            if (currentUrl.equalsIgnoreCase(activity.checkoutUrl+"checkout")){
                checkedOutUrl = false;
            }
            if (currentUrl.equalsIgnoreCase(activity.checkoutUrl+"cart")){
                checkedOutUrl = false;
            }
        }

        if (checkedOutUrl){
            if (currentUrl.equalsIgnoreCase(activity.checkoutUrl + "success")){
                activity.showCheckoutPopup(true);
            }else if (currentUrl.equalsIgnoreCase(activity.checkoutUrl + "failure")) {
                activity.showCheckoutPopup(false);
            }
        }

    }
}
