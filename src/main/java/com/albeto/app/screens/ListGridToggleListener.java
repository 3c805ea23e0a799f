/*
 * Switches a listing between grid and list layout on each click.
 */
package com.albeto.app.screens;

import android.view.View;

class ListGridToggleListener implements View.OnClickListener {

    final Travel_Listing_Merchant_Activity activity;
    ListGridToggleListener(Travel_Listing_Merchant_Activity merchantActivity) {
        activity = merchantActivity;
    }

    @Override
    public void onClick(View view) {
        if(activity.isGridView){
            activity.isGridView = false;
            // The icon shows the mode the next click switches to: the grid icon while in list
            // mode.
            activity.viewToggleButton.setImageResource(R.drawable.ic_grid);
        }else{
            activity.isGridView = true;
            activity.viewToggleButton.setImageResource(R.drawable.ic_list);
        }

        // A new adapter is built because the layout flag is a constructor argument. It is assigned
        // before setupRecyclerView runs.
        activity.adapter = activity.new ListingAdapter(activity.context, activity.hotels,activity.isGridView);
        activity.setupRecyclerView();

    }
}
