/*
 * Closes the third-party post webview activity when its view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewPostCloseListener implements android.view.View.OnClickListener {
    final Webview_3rdParty_Post activity;

    WebviewPostCloseListener(Webview_3rdParty_Post activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // finish() ends the activity, and the system returns to the previous screen.
        activity.finish();
    }
}
