/*
 * Applies the radius chosen in the filter dialog and reloads the listing from page one. The range
 * starts at that radius and spans five more, so a chosen radius of 10 gives minRadius 10 and
 * maxRadius 15. The list is emptied and the adapter notified before the new ListingLoadTask
 * starts, and the no-items layout is hidden while loading.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ResetFilterClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;

    ResetFilterClickListener(Travel_Listing_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.radius = activity.tempRadius;
        activity.listings.clear();
        activity.listingAdapter.notifyDataSetChanged();
        activity.page = 1;
        activity.minRadius = activity.radius;
        activity.maxRadius = activity.minRadius + 5;
        activity.updateFilterButtons();
        activity.new ListingLoadTask().execute(new String[0]);
        activity.noItemLayout.setVisibility(View.GONE);
        dialog.dismiss();
    }
}
