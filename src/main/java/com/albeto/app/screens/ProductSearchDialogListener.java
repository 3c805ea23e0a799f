/*
 * Dialog button handler for the product search screen that cancels the dialog for any button id.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
class ProductSearchDialogListener implements DialogInterface.OnClickListener {
	final EC_Product_BySearch activity;

	ProductSearchDialogListener(EC_Product_BySearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
