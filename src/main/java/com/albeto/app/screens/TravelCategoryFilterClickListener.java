/*
 * Switches the travel filter panel from its front page to the category page. It hides the front
 * layout and exit button, shows the back layout and back button, and sets the category title. It
 * then fills the given RecyclerView with a new CategoryAdapter over the activity's categories.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class TravelCategoryFilterClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final RecyclerView recyclerView;

    TravelCategoryFilterClickListener(Travel_Listing_Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View v) {
        // Update the visibility and text for the front and back layouts
        activity.frontLayout.setVisibility(View.GONE);
        activity.exitBtnLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.backBtnLayout.setVisibility(View.VISIBLE);
        activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_category));

        // Setup the RecyclerView with the category adapter
        recyclerView.setAdapter(activity.new CategoryAdapter(activity.context, activity.categories));
        // The layout manager is set on each click too; RecyclerView lays out once both adapter and
        // layout manager are present, so this order works.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity.context));
    }
}
