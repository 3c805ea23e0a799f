/*
 * Opens the dashboard when the web view activity's status is exactly "1"; any other status calls
 * showSignInRequired instead.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class ThirdPartyWebviewClickListener implements View.OnClickListener {
    final Webview_3rdParty activity;

    ThirdPartyWebviewClickListener(Webview_3rdParty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.status.equals("1")) {
            Intent intent = new Intent(this.activity.context, DashboardV2.class);
            this.activity.startActivity(intent);
            // Return stops the sign-in prompt from also running.
            return;
        }
        this.activity.showSignInRequired();
    }
}
