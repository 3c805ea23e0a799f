/*
 * Dialog button handler on the order dashboard that opens the order scan screen and then cancels
 * the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Starts the {@link EC_OrderDetails_Scan} activity on confirmation.
 */
class OrderScanDialogListener implements DialogInterface.OnClickListener {
	final EC_Dashboard activity;

	OrderScanDialogListener(EC_Dashboard activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent = new Intent(activity.context, EC_OrderDetails_Scan.class);
		activity.startActivity(intent);
		// Cancelling after the launch keeps the dialog from remaining when the user returns.
		dialog.cancel();
	}
}
