/*
 * Back-button handler for the lucky draw web view screen that delegates to goBackOrFinish.
 */
package com.albeto.app.screens;

import android.view.View;

class LuckyDrawClickListener implements View.OnClickListener {
	final Webview_LuckyDraw activity;

	LuckyDrawClickListener(Webview_LuckyDraw activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBackOrFinish();
	}
}
