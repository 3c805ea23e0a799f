/*
 * Closes the Webview_General activity when the view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewCloseClickListener implements View.OnClickListener{
    final Webview_General screen;

    WebviewCloseClickListener(Webview_General screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.finish();
    }
}
