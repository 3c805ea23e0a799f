/*
 * Forwards taps on a listing screen view to Travel_Listing_Activity, holding that activity for as
 * long as the listener stays attached.
 */
package com.albeto.app.screens;

import android.view.View;

/**
 * Every click calls showNearbyPopup on the listing activity.
 */
class ListingClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    ListingClickListener(Travel_Listing_Activity travel_listing_activity) {
        this.activity = travel_listing_activity;
    }

    @Override 
    public void onClick(View view) {
        this.activity.showNearbyPopup();
    }
}
