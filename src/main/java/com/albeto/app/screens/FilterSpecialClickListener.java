/*
 * Switches the affiliate listing screen from its main panel to the special-filter panel. It hides
 * the exit and front layouts, shows the back layouts, retitles the header, and fills the given
 * list with the activity's special filters.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class FilterSpecialClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity affiliateActivity;
    final RecyclerView recyclerView;

    FilterSpecialClickListener(Travel_Listing_Affliate_Activity activity, RecyclerView recyclerView) {
        affiliateActivity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        affiliateActivity.exitLayout.setVisibility(View.GONE);
        affiliateActivity.frontLayout.setVisibility(View.GONE);
        affiliateActivity.backLayout.setVisibility(View.VISIBLE);
        affiliateActivity.backBtnLayout.setVisibility(View.VISIBLE);
        affiliateActivity.bigTitle.setText(affiliateActivity.resources.getString(R.string.travel_filter_special));
        // A new SpecialAdapter is built on each click from the current specialFilters list, so
        // changes made to that list since the last click appear in the list.
        recyclerView.setAdapter(affiliateActivity.new SpecialAdapter(affiliateActivity.activityContext, affiliateActivity.specialFilters));
        recyclerView.setLayoutManager(new LinearLayoutManager(affiliateActivity.activityContext));
    }
}
