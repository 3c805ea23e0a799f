/*
 * Dialog button handler for the cart screen that cancels the dialog whichever button id it
 * receives.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
class CancelDialogListener12 implements DialogInterface.OnClickListener {
	final EC_Cart activity;

	CancelDialogListener12(EC_Cart activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
