/*
 * Opens Travel_Details for one listing, packing fields of its BookingInfo into intent extras and
 * starting the screen from the adapter's activity.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelSearchClickListener4 implements View.OnClickListener {
    final BookingInfo bookingInfo;
    final Travel_Listing_Merchant_Activity.ListingAdapter adapter;

    TravelSearchClickListener4(Travel_Listing_Merchant_Activity.ListingAdapter adapter, BookingInfo bookingInfo) {
        this.adapter = adapter;
        this.bookingInfo = bookingInfo;
    }

    @Override
    public void onClick(View v) {
        // Lower-cases, trims, then replaces spaces with "%20", so " New Town " becomes
        // "new%20town". When type gives an empty string, the color field is treated the same way.
        String place_name = this.bookingInfo.getType().toLowerCase().trim().replace(" ", "%20");
        if (place_name.equals("")) {
            place_name = this.bookingInfo.getColor().toLowerCase().trim().replace(" ", "%20");
        }
        Intent intent = new Intent(this.adapter.context, Travel_Details.class);
        // Extra keys differ from the getters: POST_NAME carries the logo url, SEARCH_BY the name,
        // PID the region and JSON_RECEIVED the label.
        intent.putExtra("POST_NAME", this.bookingInfo.getLogoUrl());
        intent.putExtra("SEARCH_BY", this.bookingInfo.getName());
        intent.putExtra("PID", this.bookingInfo.getRegion());
        intent.putExtra("PLACE_NAME", place_name);
        // MIN_PRICE is always 0.0 as a double and OPEN_GRAB always true.
        intent.putExtra("MIN_PRICE", 0.0d);
        intent.putExtra("OPEN_GRAB", true);
        intent.putExtra("JSON_RECEIVED", this.bookingInfo.getLabel());
        this.adapter.activity.startActivity(intent);
    }
}
