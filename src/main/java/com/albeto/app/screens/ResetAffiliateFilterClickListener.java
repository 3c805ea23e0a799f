/*
 * Restarts the affiliate listing from its first page. It clears the list and notifies the adapter
 * at once so stale rows vanish, sets page back to 1, refreshes the header buttons, starts a new
 * ListingFetchTask with no arguments, and closes the filter dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class ResetAffiliateFilterClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    ResetAffiliateFilterClickListener(Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.bookingList.clear();
        this.activity.stayAdapter.notifyDataSetChanged();
        this.activity.page = 1;
        this.activity.refreshHeaderButtons();
        this.activity.new ListingFetchTask().execute(new String[0]);
        this.activity.filterDialog.dismiss();
    }
}
