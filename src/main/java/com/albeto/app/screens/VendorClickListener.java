/*
 * Opens the vendor details screen for the tapped vendor, passing the vendor's id under the
 * vendor_id extra.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VendorClickListener implements View.OnClickListener {
	final EC_VendorList.VendorAdapter adapter;
	final ItemRecord2 vendor;

	VendorClickListener(EC_VendorList.VendorAdapter vendorAdapter, ItemRecord2 record) {
		adapter = vendorAdapter;
		vendor = record;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, EC_VendorDetails.class);
		intent.putExtra("vendor_id", vendor.getId());
		// The intent is built with the adapter's context but launched through the adapter's
		// activity.
		adapter.activity.startActivity(intent);
	}
}
