/*
 * Click handler for the travel listing screen that dismisses the dialog it was given.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Dismisses the dialog on click.
 */
class DialogDismissListener12 implements View.OnClickListener {
	final Travel_Listing_Activity activity;
	final Dialog dialog;

	DialogDismissListener12(Travel_Listing_Activity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// dismiss, unlike cancel, does not fire the dialog's cancel listener.
		dialog.dismiss();
	}
}
