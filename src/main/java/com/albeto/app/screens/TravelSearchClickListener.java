/*
 * Decides between the two paths by an exact match of the listing's name field, and builds a
 * URL-style place name that only the details path uses.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens travel details for one booking entry, or runs an OwnerFetchTask for "stay" entries.
 */
class TravelSearchClickListener implements View.OnClickListener {
        final Travel_Merchant_Activity.NearbyListingAdapter adapter;
        final BookingInfo bookingInfo;

        TravelSearchClickListener(Travel_Merchant_Activity.NearbyListingAdapter listingAdapter, BookingInfo bookingInfo) {
                this.adapter = listingAdapter;
                this.bookingInfo = bookingInfo;
        }

        public void onClick(View view) {
                // The value is lowercased, trimmed, and has its spaces replaced by %20; for
                // example, "New York " becomes "new%20york".
                String placeName = this.bookingInfo.getType().toLowerCase().trim().replace(" ", "%20");
                // When the type yields an empty string, the color field is used instead and goes
                // through the same steps.
                if(placeName.equals("")) {
                        placeName = this.bookingInfo.getColor().toLowerCase().trim().replace(" ", "%20");
                }

                // The comparison is case- and space-sensitive, so "Stay" or "stay " take the
                // details path.
                if(this.bookingInfo.getName().equals("stay")) {
                        (this.adapter.host.new OwnerFetchTask(bookingInfo.getRegion(), bookingInfo.getLogoUrl(), bookingInfo.getPrice(), bookingInfo.getDescription(), this.bookingInfo.getTotal(), false)).execute(new String[0]);
                } else {
                        // Listing fields go under fixed keys: the logo URL as POST_NAME, region as
                        // PID, price as CTITLE and label as JSON_RECEIVED, while MIN_PRICE is
                        // always 0.0.
                        Intent details = new Intent(this.adapter.context, Travel_Details.class);
                        details.putExtra("POST_NAME", this.bookingInfo.getLogoUrl());
                        details.putExtra("SEARCH_BY", this.bookingInfo.getName());
                        details.putExtra("PID", this.bookingInfo.getRegion());
                        details.putExtra("PLACE_NAME", placeName);
                        details.putExtra("MIN_PRICE", 0.0D);
                        details.putExtra("CTITLE", this.bookingInfo.getPrice());
                        details.putExtra("JSON_RECEIVED", this.bookingInfo.getLabel());
                        this.adapter.host.startActivity(details);
                }
        }
}
