/*
 * Filter-dialog button that resets the listing screen and loads it again. It clears the filters
 * and the loaded listings, and refreshes the adapter so the empty list shows. It then sets the
 * page to 1, updates the filter buttons, starts a new ListingLoadTask and closes the dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ClearAndReloadListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    ClearAndReloadListener(Travel_Listing_Activity travel_Listing_Activity) {
        activity = travel_Listing_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.clearFilters();
        activity.listings.clear();
        activity.listingAdapter.notifyDataSetChanged();
        // The page must be reset before the task starts so the new load begins at the first page.
        activity.page = 1;
        activity.updateFilterButtons();
        activity.new ListingLoadTask().execute(new String[0]);
        activity.filterDialog.dismiss();
    }
}
