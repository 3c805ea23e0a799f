/*
 * Click listener that logs the press to standard output, then opens the Lucky_History activity
 * from the Webview_LuckyDraw activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LuckyDrawHistoryClickListener implements View.OnClickListener {
    final Webview_LuckyDraw luckyDraw;

    @Override
    public void onClick(final View view) {
        System.out.println("Press button lucky history");
        luckyDraw.startActivity(new Intent(luckyDraw, Lucky_History.class));
    }

    LuckyDrawHistoryClickListener(final Webview_LuckyDraw luckyDraw) {
        this.luckyDraw = luckyDraw;
    }
}
