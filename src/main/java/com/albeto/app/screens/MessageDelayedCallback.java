/*
 * When a result arrives, posts a MessageRetryRunnable to run after 500 milliseconds on the current
 * thread's looper.
 */
package com.albeto.app.screens;

import android.os.Handler;

class MessageDelayedCallback implements ResultCallback {
	final EC_Message host;

	MessageDelayedCallback(EC_Message messageScreen) {
		this.host = messageScreen;
	}

	@Override
	public void onResult() {
		(new Handler()).postDelayed(new MessageRetryRunnable(this), 500L);
	}
}
