/*
 * Click handler that closes the voucher claim list screen and returns to whatever screen launched
 * it.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Calls {@link Voucher_Claim_List#finish()} to close the activity.
 */
class ListCloseListener implements View.OnClickListener {
	final Voucher_Claim_List activity;

	ListCloseListener(Voucher_Claim_List voucher_claim_list) {
		this.activity = voucher_claim_list;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
