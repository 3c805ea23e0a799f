/*
 * Cancels the dialog when its button is pressed, whichever button it is.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener4 implements DialogInterface.OnClickListener {
	final ShopNowClickListener host;

	DialogCancelListener4(ShopNowClickListener listener) {
		this.host = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
