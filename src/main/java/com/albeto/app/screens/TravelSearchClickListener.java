package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens travel details for one booking entry, or runs an OwnerFetchTask for "stay" entries.
 */
class TravelSearchClickListener implements View.OnClickListener {
        final Travel_Merchant_Activity.NearbyListingAdapter merchantHolder;
        final BookingInfo host;

        TravelSearchClickListener(Travel_Merchant_Activity.NearbyListingAdapter listingAdapter, BookingInfo bookingInfo) {
                this.merchantHolder = listingAdapter;
                this.host = bookingInfo;
        }

        public void onClick(View view) {
                // The place name is lowercased and trimmed, with spaces sent as "%20": " New York
                // " becomes "new%20york". An empty type falls back to the color field.
                String placeName = this.host.getType().toLowerCase().trim().replace(" ", "%20");
                if(placeName.equals("")) {
                        placeName = this.host.getColor().toLowerCase().trim().replace(" ", "%20");
                }

                // "stay" entries never open the details screen.
                if(this.host.getName().equals("stay")) {
                        (this.merchantHolder.host.new OwnerFetchTask(host.getRegion(), host.getLogoUrl(), host.getPrice(), host.getDescription(), this.host.getTotal(), false)).execute(new String[0]);
                } else {
                        Intent details = new Intent(this.merchantHolder.context, Travel_Details.class);
                        details.putExtra("POST_NAME", this.host.getLogoUrl());
                        details.putExtra("SEARCH_BY", this.host.getName());
                        details.putExtra("PID", this.host.getRegion());
                        details.putExtra("PLACE_NAME", placeName);
                        // The minimum price is always sent as zero.
                        details.putExtra("MIN_PRICE", 0.0D);
                        details.putExtra("CTITLE", this.host.getPrice());
                        details.putExtra("JSON_RECEIVED", this.host.getLabel());
                        this.merchantHolder.host.startActivity(details);
                }
        }
}
