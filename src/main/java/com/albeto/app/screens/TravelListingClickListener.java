package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelListingClickListener implements View.OnClickListener {
    final Travel_Listing_Activity.ListingAdapter listing;
    final BookingInfo item;
    TravelListingClickListener(Travel_Listing_Activity.ListingAdapter listing, BookingInfo item) {
        this.listing = listing;
        this.item = item;
    }
    @Override
        public void onClick(View v) {
            // The match is case-sensitive, and getName() must not return null.
            if (item.getName().equals("stay")) {
               listing.activity.new HotelOwnerTask( item.getRegion(), item.getLogoUrl(), item.getPrice(), item.getDescription(), item.getTotal(), false, item.getLabel()).execute();


            } else {
                System.out.println(" xxxxxclicked " + item.getLogoUrl() );
                Intent intent = new Intent(listing.context, Travel_Details.class);
                intent.putExtra("POST_NAME", item.getLogoUrl());
                intent.putExtra("SEARCH_BY",listing.activity.searchBy);
                intent.putExtra("PID", item.getRegion());
                intent.putExtra("PLACE_NAME", listing.activity.placeName);
                // MIN_PRICE is put as a double, so the receiver must read it as one.
                intent.putExtra("MIN_PRICE",0.0);
                intent.putExtra("CTITLE", item.getPrice());
                intent.putExtra("JSON_RECEIVED", item.getLabel());
                listing.activity.startActivity(intent);
            }
        }
}
