/*
 * Calls handleBack on the Webview_3rdParty_Post screen whenever the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewPostClickListener implements View.OnClickListener {
    final Webview_3rdParty_Post postActivity;
    WebviewPostClickListener(Webview_3rdParty_Post post) {
        postActivity = post;
    }
    @Override
    public void onClick(View v) {
        postActivity.handleBack();
    }
}
