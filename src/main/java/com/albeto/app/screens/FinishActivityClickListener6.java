/*
 * Click handler that closes the third-party web view activity passed to its constructor by calling
 * finish().
 */
package com.albeto.app.screens;

import android.view.View;

class FinishActivityClickListener6 implements View.OnClickListener {
    final Webview_3rdParty activity;

    FinishActivityClickListener6(Webview_3rdParty activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
