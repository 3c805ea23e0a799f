/*
 * Flips the listing screen between grid and list layout on each click, setting the floating
 * button's icon to the other layout's symbol. It then rebuilds ListingAdapter with the new flag
 * and calls setupRecycler to apply it.
 */
package com.albeto.app.screens;

import android.view.View;

class GridListToggleListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    GridListToggleListener(Travel_Listing_Activity travel_Listing_Activity) {
        this.activity = travel_Listing_Activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.gridView) {
            this.activity.gridView = false;
            this.activity.fabChangeView.setImageResource(R.drawable.ic_grid);
        } else {
            this.activity.gridView = true;
            this.activity.fabChangeView.setImageResource(R.drawable.ic_list);
        }
        // The adapter takes the layout flag only at construction, so a new one is built and
        // setupRecycler must follow to attach it.
        this.activity.listingAdapter = this.activity.new ListingAdapter(this.activity.context, this.activity.listings, this.activity.gridView);
        this.activity.setupRecycler();
    }
}
