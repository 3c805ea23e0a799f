/*
 * Closes the lucky draw web screen on click.
 */
package com.albeto.app.screens;

import android.view.View;

class LuckyDrawCloseListener implements View.OnClickListener {
    final Webview_LuckyDraw activity;

    LuckyDrawCloseListener(Webview_LuckyDraw webview_LuckyDraw) {
        this.activity = webview_LuckyDraw;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
