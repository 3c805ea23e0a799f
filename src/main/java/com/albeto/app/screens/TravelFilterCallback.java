/*
 * Selection callback that applies a special filter on the travel listing. It ignores the position,
 * sets filter mode 1 and the filter name from its stored item, shows the exit and front layouts,
 * hides the back, back button and category layouts, sets the filter title, and refreshes the
 * labels last.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelFilterCallback implements SelectionListener {
    final Travel_Listing_Activity.SpecialAdapter adapter;
    final Travel_Listing_Activity.SpecialItem filter;

    TravelFilterCallback(Travel_Listing_Activity.SpecialAdapter travelAdapter, Travel_Listing_Activity.SpecialItem travelFilter) {
        adapter = travelAdapter;
        filter = travelFilter;
    }

    @Override
    public void onSelected(int position) {
        adapter.activity.filterMode = 1;
        String name = filter.getName();
        adapter.activity.specialFilter = name;
        adapter.activity.exitBtnLayout.setVisibility(View.VISIBLE);
        adapter.activity.frontLayout.setVisibility(View.VISIBLE);
        adapter.activity.backLayout.setVisibility(View.GONE);
        adapter.activity.bigTitleText.setText(adapter.activity.resources.getString(R.string.travel_filter));
        adapter.activity.backBtnLayout.setVisibility(View.GONE);
        adapter.activity.backLayout.setVisibility(View.GONE);
        adapter.activity.categorySpecialLayout.setVisibility(View.GONE);
        adapter.activity.updateFilterLabels();
    }
}
