package com.albeto.app.screens;

import android.content.DialogInterface;
import android.view.View;

/**
 * Hands the window's decor view to the activity on dismiss.
 */
class ProductDetailsDismissListener2 implements DialogInterface.OnDismissListener {
	final EC_Product_Details activity;

	ProductDetailsDismissListener2(EC_Product_Details activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The decor view belongs to the whole window and exists whether or not any field still has
		// focus.
		View view = activity.getWindow().getDecorView();
		activity.setImmersive(view);
	}
}
