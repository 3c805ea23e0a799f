/*
 * Confirms the home screen prompt by dismissing the prompt task's dialog, starting a RefreshTask
 * with true on the home screen, and cancelling the clicked dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class HomeDialogConfirmListener implements DialogInterface.OnClickListener {
	final Home_C3.PromptTask host;

	HomeDialogConfirmListener(Home_C3.PromptTask task) {
		this.host = task;
	}

	public void onClick(DialogInterface dialog, int which) {
		this.host.dialog.dismiss();
		this.host.host.new RefreshTask(true).execute(new String[0]);
		dialog.cancel();
	}
}
