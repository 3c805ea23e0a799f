/*
 * Returns from the dashboard to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Returns to the {@link Home_C3} activity.
 */
class DashboardHomeClickListener4 implements View.OnClickListener {
	final DashboardV2 activity;

	DashboardHomeClickListener4(DashboardV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, Home_C3.class);
		// CLEAR_TOP drops activities above an existing home instance, and SINGLE_TOP reuses that
		// instance through onNewIntent instead of creating a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
