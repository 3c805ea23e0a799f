/*
 * Relays clicks on the state field of the cart address form to the host screen's
 * onStateFieldClicked handler.
 */
package com.albeto.app.screens;

import android.view.View;

class CartAddressAddListener implements View.OnClickListener {
	final EC_Cart_Address_Add host;

	CartAddressAddListener( 
		EC_Cart_Address_Add ec_Cart_Address_Add) {
		this.host = ec_Cart_Address_Add;
	}

	public void onClick(View view) {
		this.host.onStateFieldClicked();
	}
}
