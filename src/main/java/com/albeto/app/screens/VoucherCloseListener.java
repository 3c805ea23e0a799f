package com.albeto.app.screens;

import android.view.View;

/**
 * calls {@link Voucher_Details_V2#finish()} to close the activity on click.
 */
class VoucherCloseListener implements View.OnClickListener {
	final Voucher_Details_V2 activity;

	VoucherCloseListener(Voucher_Details_V2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing without setResult leaves a caller with RESULT_CANCELED.
		activity.finish();
	}
}
