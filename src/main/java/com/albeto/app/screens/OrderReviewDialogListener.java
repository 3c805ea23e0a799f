/*
 * Dialog button handler for the order review screen that cancels the dialog whichever button id
 * arrives.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
class OrderReviewDialogListener implements DialogInterface.OnClickListener {
	final EC_OrderDetails_Review activity;

	OrderReviewDialogListener(EC_OrderDetails_Review activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
