/*
 * Resets the travel listing to page 1 and reloads it. It clears the current items, refreshes the
 * filter buttons, starts a new ListingLoadTask, hides the empty-state layout and closes the filter
 * dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class RefreshListClickListener implements View.OnClickListener {
    final Travel_Listing_Activity listActivity;

    RefreshListClickListener(Travel_Listing_Activity listActivity) {
        this.listActivity = listActivity;
    }
    @Override
    public void onClick(View v) {
        listActivity.listings.clear();
        listActivity.page = 1;
        listActivity.updateFilterButtons();
        listActivity.new ListingLoadTask().execute();
        listActivity.noItemLayout.setVisibility(View.GONE);
        listActivity.filterDialog.dismiss();
    }
}
