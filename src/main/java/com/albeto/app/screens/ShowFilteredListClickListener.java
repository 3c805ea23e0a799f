/*
 * Click handler that switches the travel listing to its special-offers view. It hides the exit and
 * front layouts, shows the back layouts, sets the title, and gives the held list a new
 * SpecialAdapter over the activity's specials.
 */
package com.albeto.app.screens;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class ShowFilteredListClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final RecyclerView list;

    ShowFilteredListClickListener(Travel_Listing_Activity listingActivity, RecyclerView recyclerView) {
        this.activity = listingActivity;
        this.list = recyclerView;
    }

    @Override
    public void onClick(View v) {
        activity.exitBtnLayout.setVisibility(View.GONE);
        activity.frontLayout.setVisibility(View.GONE);
        activity.backLayout.setVisibility(View.VISIBLE);
        activity.backBtnLayout.setVisibility(View.VISIBLE);
        activity.bigTitleText.setText(activity.resources.getString(R.string.travel_filter_special));
        list.setAdapter(activity.new SpecialAdapter(activity.context, activity.specials));
        // A new LinearLayoutManager is created on each click, along with the new adapter.
        list.setLayoutManager(new LinearLayoutManager(activity.context));
    }
}
