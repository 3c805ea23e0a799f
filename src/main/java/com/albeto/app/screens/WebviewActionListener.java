/*
 * Loads the activity's URL into its web view for a signed-in user.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class WebviewActionListener implements View.OnClickListener {
    final Webview_3rdParty activity;

    WebviewActionListener(Webview_3rdParty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // status and url must be non-null; only status "1" counts as signed in.
        if (activity.status.equals("1")) {
            if (!activity.url.isEmpty()) {
                activity.webView.loadUrl(activity.url);
            } else {
                // A signed-in user with an empty URL gets a not-available toast instead of a load.
                Toast.makeText(activity.context, activity.resources.getString(R.string.not_available), Toast.LENGTH_SHORT).show();
            }
        } else {
            activity.showSignInRequired();
        }
    }
}
