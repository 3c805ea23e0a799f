package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Places the order with the entered notes once an address is set, unless a checkout
 * is already pending; otherwise hands over to the activity.
 */
class CheckoutClickListener2 implements View.OnClickListener {
	final EC_Cart_Checkout activity;

	CheckoutClickListener2(EC_Cart_Checkout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.showPlaceOrder) {
			String notes = activity.notesEdit.getText().toString().trim();
			// A tap while an order is pending does nothing. The flag is set before the task
			// starts, so repeated taps place one order.
			if (!activity.checkoutPending) {

				// With no address only a toast is shown. The pending flag stays false, so the user
				// can try again.
				if (activity.addresses.size() == 0) {
					Toast.makeText(activity.appContext,
							activity.localeResources.getString(R.string.please_set_address),
							Toast.LENGTH_SHORT).show();
				} else {
					activity.checkoutPending = true;
					activity.new PlaceOrderTask(notes).execute();
				}

			}
		} else {
			// Reached whenever place order is not offered.
			activity.showFailureSnackbar();
		}
	}
}
