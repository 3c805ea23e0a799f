/*
 * Filter reset handler for the travel listing. It applies the draft radius, clears the listing,
 * restarts paging at 1, refreshes the header and fetches again before closing the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ResetTravelFilterClickListener implements View.OnClickListener {

    final Travel_Listing_Affliate_Activity activity;
    final Dialog dialog;

    @Override
    public void onClick(View v) {

        activity.radius = activity.radiusDraft;
        activity.bookingList.clear();
        activity.stayAdapter.notifyDataSetChanged();
        activity.page = 1;

        activity.minRadius = activity.radius;
        // The search band runs from the radius to 5 more; radius 10 gives 10 to 15.
        activity.maxRadius = activity.minRadius + 5;

        activity.refreshHeaderButtons();
        activity.new ListingFetchTask().execute();
        dialog.dismiss();
    }

    ResetTravelFilterClickListener(Travel_Listing_Affliate_Activity listingActivity, Dialog filterDialog) {
        activity = listingActivity;
        dialog = filterDialog;
    }
}
