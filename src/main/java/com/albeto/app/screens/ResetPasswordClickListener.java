package com.albeto.app.screens;

import android.view.View;

/**
 * Starts the password reset task with the activity's {@code resetKey} on click.
 */
class ResetPasswordClickListener implements View.OnClickListener {
	final ForgetPassword_Reset activity;

	ResetPasswordClickListener(ForgetPassword_Reset activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// resetKey is read at click time, and each click starts a new task.
		activity.new ResendTask(activity.resetKey).execute();
	}
}
