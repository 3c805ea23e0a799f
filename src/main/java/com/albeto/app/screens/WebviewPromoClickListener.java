/*
 * Opens the promo screen from the third-party web view.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WebviewPromoClickListener implements View.OnClickListener {
    final Webview_3rdParty webview;
    WebviewPromoClickListener(Webview_3rdParty webview){
        this.webview = webview;
    }
    @Override
    public void onClick(View v) {
        // The intent has no extras, and the web view stays on the back stack beneath the promo
        // screen.
        Intent intent = new Intent(
                webview.context, Promo_v2.class);
        webview.startActivity(intent);
    }
}
