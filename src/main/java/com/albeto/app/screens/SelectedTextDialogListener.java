/*
 * Click handler in the product screen's cart dialog. It passes the tapped text view's current text
 * to openDatePickerFor, then dismisses the activity's cart dialog.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

class SelectedTextDialogListener implements View.OnClickListener {
	final FO_Product activity;
	final TextView textView;

	SelectedTextDialogListener(FO_Product activity, TextView textView) {
		this.activity = activity;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		String target = textView.getText().toString();
		activity.openDatePickerFor(target);
		activity.cartDialog.dismiss();
	}
}
