/*
 * Applies a category filter picked in a travel listing and switches the screen to its filter view.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelFilterListener2 implements SelectionListener {

    final Travel_Listing_Activity.CategoryAdapter adapter;
    final Travel_Listing_Activity.Category filter;
    TravelFilterListener2(Travel_Listing_Activity.CategoryAdapter adapter,Travel_Listing_Activity.Category filter) {
        this.adapter = adapter;
        this.filter = filter;
    }

    /**
     * The index is ignored. The category bound at construction is used instead.
     */
    @Override
    public void onSelected(int index) {
        adapter.activity.filterMode = 1;
        // Every space is removed: "Beach Resort" is stored as "BeachResort".
        String mname = filter.getName().replace(" ","");
        adapter.activity.mnameFilter = mname;
        adapter.activity.exitBtnLayout.setVisibility(View.VISIBLE);
        adapter.activity.frontLayout.setVisibility(View.VISIBLE);
        adapter.activity.backLayout.setVisibility(View.GONE);
        adapter.activity.bigTitleText.setText(adapter.activity.resources.getString(R.string.travel_filter));
        adapter.activity.backBtnLayout.setVisibility(View.GONE);
        adapter.activity.backLayout.setVisibility(View.GONE);
        // Called after the mode, the name and all visibility changes are in place.
        adapter.activity.updateFilterLabels();
    }
}
