/*
 * Drives the checkout web page. It shows a progress dialog while pages load, and when a page
 * finishes it inspects the shop URL to decide whether to show the result popup as success or as
 * failure. All three callbacks share the screen's progressDialog field, where null means no dialog
 * is showing, so repeated loads never stack a second dialog.
 */
package com.albeto.app.screens;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CheckoutWebViewClient extends WebViewClient {
    final EC_WebView_Checkout checkoutScreen;

    CheckoutWebViewClient(EC_WebView_Checkout checkoutScreen) {
        this.checkoutScreen = checkoutScreen;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (checkoutScreen.progressDialog != null)
            checkoutScreen.progressDialog.dismiss();
        // The field is cleared after dismissal so the next onPageStarted or
        // shouldOverrideUrlLoading creates a fresh dialog.
        checkoutScreen.progressDialog = null;
        String urlNew = view.getUrl();
        System.out.println("CURRENT URL>>> " + urlNew);
        if (urlNew.startsWith(checkoutScreen.csCartUrl + "/index.php?")) {
            boolean force = false;
            // The cart and place_order pages are ordinary steps and are skipped; any other
            // index.php URL is inspected further.
            if (!(urlNew.equals(checkoutScreen.csCartUrl + "/index.php?dispatch=checkout.cart")
                    || urlNew.equals(checkoutScreen.csCartUrl + "/index.php?dispatch=checkout.place_order"))) {
                force = true;
            }
            if (force) {
                String urlNew2 = urlNew.replace(checkoutScreen.csCartUrl + "/index.php?", "");
                // For example, dispatch=checkout.complete&order_id=42 yields order id 42 and the
                // success popup; an empty id shows nothing.
                if(urlNew2.startsWith("dispatch=checkout.complete&order_id=")){
                    String order_id = EC_WebView_Checkout.substringAfterLast(urlNew2, "&order_id=");
                    System.out.println(" skjfghkghkfg " + order_id);
                    if (!order_id.isEmpty()) {
                        checkoutScreen.showResultPopup(true);
                    }
                }else if(urlNew.equals(checkoutScreen.csCartUrl + "/index.php?dispatch=checkout.checkout")) {
                    checkoutScreen.showResultPopup(false);
                }
            }
        }
        // Hand the rendered page HTML to the page's JavaScript interface
        checkoutScreen.webView.loadUrl("javascript:HtmlViewer.showHTML" +
                "('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (checkoutScreen.progressDialog == null) {
            checkoutScreen.progressDialog = EC_WebView_Checkout.createProgressDialog(checkoutScreen.activityContext);
            checkoutScreen.progressDialog.show();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (checkoutScreen.progressDialog == null) {
            checkoutScreen.progressDialog = EC_WebView_Checkout.createProgressDialog(checkoutScreen.activityContext);
            checkoutScreen.progressDialog.show();
        }
        // Returning false lets the WebView load the URL itself; this callback only adds the
        // loading dialog.
        return false;
    }


}
