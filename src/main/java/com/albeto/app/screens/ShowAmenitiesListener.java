/*
 * Click handler on the affiliate travel listing that switches the panel to the amenities list. It
 * hides the exit and front layouts and shows the back layout and back button. It also sets the big
 * title to the amenities label and fills the given RecyclerView with a new AmenityAdapter over the
 * activity's amenity filters.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ShowAmenitiesListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final RecyclerView recyclerView;

    ShowAmenitiesListener(Travel_Listing_Affliate_Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        activity.exitLayout.setVisibility(View.GONE);
        activity.frontLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.backBtnLayout.setVisibility(View.VISIBLE);
        activity.bigTitle.setText(activity.resources.getString(R.string.travel_filter_amenities));
        recyclerView.setAdapter(activity.new AmenityAdapter(activity.activityContext, activity.amenityFilters));
        // LinearLayoutManager with only a context lays the amenity rows out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity.activityContext));
    }
}
