/*
 * Reloads the coupon staff screen by launching a fresh instance and finishing the current one.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Restarts {@link Coupon_Staff_Activity}.
 */
class CouponStaffRestartListener implements View.OnClickListener {
	final Coupon_Staff_Activity activity;

	CouponStaffRestartListener(Coupon_Staff_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, Coupon_Staff_Activity.class);
		activity.startActivity(intent);
		// Finishing after startActivity leaves only the new instance on the back stack, so back
		// does not return to the old copy.
		activity.finish();
	}
}
