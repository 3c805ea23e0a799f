/*
 * Dialog button handler for the product list screen that cancels the dialog for any button id.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the dialog.
 */
class ProductListDialogListener implements DialogInterface.OnClickListener {
	final EC_Product_List activity;

	ProductListDialogListener(EC_Product_List activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
