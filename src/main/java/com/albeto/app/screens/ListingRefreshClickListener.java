/*
 * Opens the travel listing's sort popup on click; all of the work is done by the activity's
 * showSortPopup.
 */
package com.albeto.app.screens;

import android.view.View;

class ListingRefreshClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    ListingRefreshClickListener(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showSortPopup();
    }
}
