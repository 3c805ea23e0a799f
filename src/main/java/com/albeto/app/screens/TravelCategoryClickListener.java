/*
 * When a booking item is clicked, opens the travel listing screen's suggestion popup for that
 * item's region, reaching the screen through the adapter.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelCategoryClickListener implements View.OnClickListener {
    final BookingInfo item;
    final Travel_Listing_Activity.ListingAdapter adapter;

    TravelCategoryClickListener(Travel_Listing_Activity.ListingAdapter listingAdapter, BookingInfo item) {
        this.adapter = listingAdapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.travelListingActivity.showSuggestionPopup(this.item.getRegion());
    }
}
