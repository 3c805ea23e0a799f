/*
 * Shows the order's QR dialog on the order details screen when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class OrderDetailsClickListener5 implements View.OnClickListener {
	final EC_OrderDetails host;

	OrderDetailsClickListener5(EC_OrderDetails details) {
		this.host = details;
	}

	public void onClick(View view) {
		this.host.showQrDialog();
	}
}
