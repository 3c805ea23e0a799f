/*
 * Click handler that calls handleBack() on the Webview_General screen it holds, and nothing else.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewRefreshListener3 implements View.OnClickListener{
    final Webview_General general;
    WebviewRefreshListener3(Webview_General general){
        this.general = general;
    }

    @Override
    public void onClick(View v) {
        general.handleBack();
    }
}
