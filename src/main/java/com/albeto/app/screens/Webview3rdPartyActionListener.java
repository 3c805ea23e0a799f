/*
 * Click handler that calls goBack on the Webview_3rdParty screen; what going back does is decided
 * by that method.
 */
package com.albeto.app.screens;

import android.view.View;

class Webview3rdPartyActionListener implements View.OnClickListener{
    final Webview_3rdParty webview;
     Webview3rdPartyActionListener(Webview_3rdParty webview){
        this.webview=webview;
    }
    @Override
    public void onClick(View v) {
        webview.goBack();
    }
}
