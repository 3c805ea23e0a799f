/*
 * Resets the travel listing search, reloads from the first page, and then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ListingResetListener implements View.OnClickListener {
    final Dialog dialog;
    final Travel_Listing_Activity activity;

    ListingResetListener(Travel_Listing_Activity travelListingActivity, Dialog dialog) {
        this.activity =travelListingActivity;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        // The list, keywords and page are reset before updateFilterButtons and the load task run,
        // so both see the cleared state and the reload starts at page 1 instead of appending.
        this.activity.listings.clear();
        this.activity.keywords="";
        this.activity.page=1;
        this.activity.updateFilterButtons();
        this.activity.new ListingLoadTask().execute(new String[0]);
        // The no-result layout hides while the new load runs.
        this.activity.noItemLayout.setVisibility(View.GONE);
        this.dialog.dismiss();
    }
}
