package com.albeto.app.screens;

import android.view.View;

/**
 * Reset button of the affiliate filter popup: clears every filter, empties the list and loads
 * page 1 again, as ClearAndReloadListener does for Travel_Listing_Activity.
 */
class RefreshClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    RefreshClickListener(Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearFilters();
        activity.bookingList.clear();
        activity.stayAdapter.notifyDataSetChanged();
        activity.page = 1;
        activity.refreshHeaderButtons();
        activity.new ListingFetchTask().execute();
        activity.filterDialog.dismiss();
    }
}
