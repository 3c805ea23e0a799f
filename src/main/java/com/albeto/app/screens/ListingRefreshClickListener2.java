/*
 * Opens the filter popup of Travel_Listing_Activity on tap.
 */
package com.albeto.app.screens;

import android.view.View;

class ListingRefreshClickListener2 implements View.OnClickListener {
    private final Travel_Listing_Activity activity;

    ListingRefreshClickListener2(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showFilterPopup();
    }
}
