/*
 * Returns from the review writing screen to the home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Returns to the {@link Home_C3} activity.
 */
class HomeNavigateListener4 implements View.OnClickListener {
	final Travel_Write_Review activity;

	HomeNavigateListener4(Travel_Write_Review activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, Home_C3.class);
		// With these flags an existing home instance is brought to the top and reused, and the
		// screens above it, this one included, are closed.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(intent);
	}
}
