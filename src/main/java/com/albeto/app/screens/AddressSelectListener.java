/*
 * Opens the shipping profile details screen for one list row, passing the row's title as the
 * profile id along with the screen's pending checkout data.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class AddressSelectListener implements View.OnClickListener {
    final MerchantListing item;
    final EC_ShippingProfile.ProfileAdapter adapter;
    AddressSelectListener(EC_ShippingProfile.ProfileAdapter profileAdapter, MerchantListing merchantListing) {
        this.adapter = profileAdapter;
        this.item = merchantListing;
    }
    public void onClick(View view) {
        Intent intent = new Intent(adapter.context, EC_ShippingProfile_Details.class);
        intent.putExtra("profile_id", item.getTitle());
        intent.putExtra("checkout_data", adapter.activity.checkoutData);
        adapter.activity.startActivity(intent);
        // The checkout data is cleared after the hand-off, so a later row click passes an empty
        // string rather than the same data again.
        adapter.activity.checkoutData = "";
    }
}
